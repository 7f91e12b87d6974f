/*
 * Lets DBFlow keep a User in a String column, writing it with toString and reading it back by
 * parsing JSON with Gson.
 */
package brisarex.klik.vo.converter;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import brisarex.klik.vo.User;

public class UserConverter extends TypeConverter<String,User>{

	@Override
	public String getDBValue(User model) {
		// A null User is stored as a null column value.
		return model == null ? null: model.toString();
	}

	@Override
	public User getModelValue(String data) {
		return new Gson().fromJson(data, User.class);
	}
}
