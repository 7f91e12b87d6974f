/*
 * Delegates the Gson binding to AppModule.provideGson(), which creates a default Gson on every
 * call.
 */
package brisarex.klik.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideGson() on every get(); the component wraps it in a ScopedProvider.
 */
public final class AppModule_ProvideGsonFactory implements Factory<Gson> {
  private final AppModule module;

  public AppModule_ProvideGsonFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    Gson provided = module.provideGson();
    // A null result throws a NullPointerException here, so callers always receive an instance.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Gson> create(AppModule module) {
    return new AppModule_ProvideGsonFactory(module);
  }
}
