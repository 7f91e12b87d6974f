/*
 * Delegates the DatabaseDefinition binding to AppModule.provideDatabaseDefinition(), which looks
 * the definition up in FlowManager by the name KlikDatabase.NAME.
 */
package brisarex.klik.di.module;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideDatabaseDefinition() on every get(); the component wraps it in a ScopedProvider.
 */
public final class AppModule_ProvideDatabaseDefinitionFactory implements Factory<DatabaseDefinition> {
  private final AppModule module;

  public AppModule_ProvideDatabaseDefinitionFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DatabaseDefinition get() {
    DatabaseDefinition provided = module.provideDatabaseDefinition();
    // When the lookup yields null, this fails with a NullPointerException rather than handing null
    // on.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DatabaseDefinition> create(AppModule module) {
    return new AppModule_ProvideDatabaseDefinitionFactory(module);
  }
}
