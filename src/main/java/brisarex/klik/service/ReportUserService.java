/*
 * Reports a user to the server. An intent carrying a report action code and a user id starts a
 * form POST to /v2/report, signed with the stored token, and the reply returns to this same object
 * as its Callback. On a successful reply it shows a toast and tracks a "Report User" event whose
 * id comes from the sent request. Failures are only printed.
 */
package brisarex.klik.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.FormBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import brisarex.klik.net.Resource;
import brisarex.klik.net.response.ServerResponse;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;

public class ReportUserService extends IntentService implements Callback<ServerResponse>, Resource
{
	public ReportUserService()
	{
		super("ReportUserService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Bundle bundle = intent.getExtras();
		// getInt yields 0 when the key is absent, and any code other than ACTION_REPORT_USER
		// matches no case, so such an intent sends nothing.
		int action = bundle.getInt("service:report_user");
		// onResponse reads the id back from its own request, since the next intent may be handled
		// before the reply arrives.
		String userId = bundle.getString("user_id");
		
		switch(action)
		{
		case Common.ACTION_REPORT_USER:
			reportUser(userId);
			break;
		}
	}
	
	private void reportUser (final String userId)
	{
		// The token goes out unchanged as the Authorization header, and a new Retrofit client is
		// built for every report.
		String token = AppUtils.getToken(this);
		
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.app.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		
		ReportApiService service = retrofit.create(ReportApiService.class);
		Call<ServerResponse> call = service.report(token, userId);		
		// enqueue returns at once, and the reply arrives later through onResponse or onFailure on
		// this service.
		call.enqueue(this);
	}


	@Override
	public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response)
	{
		ServerResponse results = response.body();
		// Retrofit gives a null body for non-success HTTP statuses, so such a reply is treated
		// like a false success flag and shows no toast and tracks nothing.
		if (results != null && results.isSuccess() == true)
		{
			Toast.makeText(this, "User has been reported", Toast.LENGTH_LONG).show();
			
			try
			{
				JSONObject properties = new JSONObject();
				// user_id is the report's only form field.
				properties.put("id", ((FormBody) call.request().body()).value(0));
				MixpanelTracker.track(this, "Report User", properties);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}


	@Override
	public void onFailure(Call<ServerResponse> call, Throwable t)
	{
		t.printStackTrace();
	}
	
	public interface ReportApiService
	{
		@FormUrlEncoded
	    @POST("/v2/report")
	    Call<ServerResponse> report(@Header("Authorization") String token, @Field("user_id") String userId);
	}

}
