/*
 * Gives each model class DBFlow's DatabaseWrapper and DatabaseDefinition plus the application's
 * AppComponent. All three are fixed at construction, and the component is read once from the
 * application, so subclasses share these handles for queries and transactions.
 */
package brisarex.klik.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import brisarex.klik.KlikApplication;
import brisarex.klik.di.component.AppComponent;

public class BaseModel {

  protected final DatabaseWrapper mDatabaseWrapper;
  protected final AppComponent mComponent;
  protected final DatabaseDefinition mDatabaseDefinition;

  public BaseModel(KlikApplication app, DatabaseWrapper databaseWrapper, DatabaseDefinition databaseDefinition) {
    mDatabaseWrapper    = databaseWrapper;
    mComponent          = app.getAppComponent();
    mDatabaseDefinition = databaseDefinition;
  }
}
