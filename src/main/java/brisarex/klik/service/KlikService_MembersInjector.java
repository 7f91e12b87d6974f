/*
 * Sets KlikService's injected field: injectMembers runs the supertype's injector, then assigns
 * mGson from its provider. The constructor's asserts check only when assertions are enabled, so a
 * null argument otherwise surfaces later, on first use.
 */
package brisarex.klik.service;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KlikService_MembersInjector
    implements MembersInjector<KlikService> {
  private final MembersInjector<? super KlikService> supertypeInjector;
  private final Provider<Gson> mGsonProvider;

  public KlikService_MembersInjector(
      MembersInjector<? super KlikService> supertypeInjector, Provider<Gson> mGsonProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mGsonProvider != null;
    this.mGsonProvider = mGsonProvider;
  }

  @Override
  public void injectMembers(KlikService instance) {
    // A null instance fails at once with a descriptive NullPointerException, before the supertype
    // injector or the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mGson = mGsonProvider.get();
  }

  public static MembersInjector<KlikService> create(
      MembersInjector<? super KlikService> supertypeInjector, Provider<Gson> mGsonProvider) {
    return new KlikService_MembersInjector(supertypeInjector, mGsonProvider);
  }
}
