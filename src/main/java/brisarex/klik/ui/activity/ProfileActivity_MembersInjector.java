/*
 * Dagger members injector for ProfileActivity: it hands the instance to the injector for its
 * supertypes, then writes mMixpanelAPI and mGson from their providers. The static create factory
 * and the constructor take the same three arguments in the same order.
 */
package brisarex.klik.ui.activity;

import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final MembersInjector<? super ProfileActivity> supertypeInjector;
  private final Provider<MixpanelAPI> mMixpanelAPIProvider;
  private final Provider<Gson> mGsonProvider;

  public ProfileActivity_MembersInjector(
      MembersInjector<? super ProfileActivity> supertypeInjector,
      Provider<MixpanelAPI> mMixpanelAPIProvider,
      Provider<Gson> mGsonProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMixpanelAPIProvider != null;
    this.mMixpanelAPIProvider = mMixpanelAPIProvider;
    assert mGsonProvider != null;
    this.mGsonProvider = mGsonProvider;
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are set first, so the two assignments below run last and their values are
    // the ones that stay on the instance.
    supertypeInjector.injectMembers(instance);
    instance.mMixpanelAPI = mMixpanelAPIProvider.get();
    instance.mGson = mGsonProvider.get();
  }

  public static MembersInjector<ProfileActivity> create(
      MembersInjector<? super ProfileActivity> supertypeInjector,
      Provider<MixpanelAPI> mMixpanelAPIProvider,
      Provider<Gson> mGsonProvider) {
    return new ProfileActivity_MembersInjector(
        supertypeInjector, mMixpanelAPIProvider, mGsonProvider);
  }
}
