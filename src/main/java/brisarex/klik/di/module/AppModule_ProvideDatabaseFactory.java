/*
 * Delegates the DatabaseWrapper binding to AppModule.provideDatabase(), which asks the database
 * definition for its writable database.
 */
package brisarex.klik.di.module;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideDatabase() on every get(); the component wraps it in a ScopedProvider.
 */
public final class AppModule_ProvideDatabaseFactory implements Factory<DatabaseWrapper> {
  private final AppModule module;

  public AppModule_ProvideDatabaseFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DatabaseWrapper get() {
    DatabaseWrapper provided = module.provideDatabase();
    // A null wrapper stops here with a NullPointerException; the assert in the constructor runs
    // only when assertions are enabled.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DatabaseWrapper> create(AppModule module) {
    return new AppModule_ProvideDatabaseFactory(module);
  }
}
