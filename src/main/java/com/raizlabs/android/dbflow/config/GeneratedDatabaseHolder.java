/*
 * Fills the DBFlow holder. Converters for Boolean and User fields go into typeConverters first,
 * and then the database class is built with this holder passed in.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;

import brisarex.klik.model.KlikDatabase_Database;
import brisarex.klik.vo.User;
import brisarex.klik.vo.converter.UserConverter;

/**
 * The app's databases and type converters, found by FlowManager.init by this class name.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    typeConverters.put(Boolean.class, new BooleanConverter());
    typeConverters.put(User.class, new UserConverter());
    // The new object is not kept here; the only link is that its constructor receives this holder.
    new KlikDatabase_Database(this);
  }
}
