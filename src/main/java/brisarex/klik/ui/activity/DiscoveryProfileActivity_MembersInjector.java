/*
 * Serves as DiscoveryProfileActivity's MembersInjector and is called with a live activity to fill
 * its package-visible mMixpanelAPI and mGson fields. Each injectMembers call asks the providers
 * anew, so whether two activities share an instance depends on the bindings behind those
 * providers.
 */
package brisarex.klik.ui.activity;

import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the supertype first, then mMixpanelAPI and mGson, each from its own provider.
 */
public final class DiscoveryProfileActivity_MembersInjector
    implements MembersInjector<DiscoveryProfileActivity> {
  private final MembersInjector<? super DiscoveryProfileActivity> supertypeInjector;
  private final Provider<MixpanelAPI> mMixpanelAPIProvider;
  private final Provider<Gson> mGsonProvider;

  public DiscoveryProfileActivity_MembersInjector(
      MembersInjector<? super DiscoveryProfileActivity> supertypeInjector,
      Provider<MixpanelAPI> mMixpanelAPIProvider,
      Provider<Gson> mGsonProvider) {
    // These asserts check only when assertions are enabled; otherwise a null provider fails later,
    // inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMixpanelAPIProvider != null;
    this.mMixpanelAPIProvider = mMixpanelAPIProvider;
    assert mGsonProvider != null;
    this.mGsonProvider = mGsonProvider;
  }

  @Override
  public void injectMembers(DiscoveryProfileActivity instance) {
    // Null is refused with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mMixpanelAPI = mMixpanelAPIProvider.get();
    instance.mGson = mGsonProvider.get();
  }

  /**
   * Static factory taking the same arguments as the constructor.
   */
  public static MembersInjector<DiscoveryProfileActivity> create(
      MembersInjector<? super DiscoveryProfileActivity> supertypeInjector,
      Provider<MixpanelAPI> mMixpanelAPIProvider,
      Provider<Gson> mGsonProvider) {
    return new DiscoveryProfileActivity_MembersInjector(
        supertypeInjector, mMixpanelAPIProvider, mGsonProvider);
  }
}
