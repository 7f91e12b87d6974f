/*
 * Delegates the Context binding to AppModule.provideContext(), which returns the application
 * object, the same one on every call.
 */
package brisarex.klik.di.module;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideContext() on every get(); the component wraps it in a ScopedProvider.
 */
public final class AppModule_ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideContext();
    // The null check turns a missing context into an immediate NullPointerException, before any
    // consumer gets it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvideContextFactory(module);
  }
}
