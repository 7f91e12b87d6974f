/*
 * Delegates the Retrofit binding to AppModule.provideRetrofit(), which builds a new client for
 * Resource.HOST on every call.
 */
package brisarex.klik.di.module;

import retrofit2.Retrofit;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideRetrofit() on every get(); the component wraps it in a ScopedProvider.
 */
public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  public AppModule_ProvideRetrofitFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Retrofit get() {
    Retrofit provided = module.provideRetrofit();
    // A null result throws here, so no injection site receives a null Retrofit.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit> create(AppModule module) {
    return new AppModule_ProvideRetrofitFactory(module);
  }
}
