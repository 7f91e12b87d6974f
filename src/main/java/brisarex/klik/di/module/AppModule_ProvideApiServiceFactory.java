/*
 * Delegates the ApiService binding to AppModule.provideApiService(), which builds a new Retrofit
 * on every call.
 */
package brisarex.klik.di.module;

import brisarex.klik.api.ApiService;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideApiService() on every get(); the component wraps it in a ScopedProvider.
 */
public final class AppModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final AppModule module;

  public AppModule_ProvideApiServiceFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ApiService get() {
    ApiService provided = module.provideApiService();
    // A null result throws here, so no injection site receives a null service; the assert above
    // checks only when assertions are enabled.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ApiService> create(AppModule module) {
    return new AppModule_ProvideApiServiceFactory(module);
  }
}
