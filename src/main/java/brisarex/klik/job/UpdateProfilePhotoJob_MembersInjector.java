/*
 * Injects an UpdateProfilePhotoJob. BaseJob members are filled first via the supertype injector,
 * then SharedPreferences, ApiService and the Mixpanel client are each taken from their provider
 * whenever injectMembers is called. The static create method passes its four arguments to the
 * constructor in the same order.
 */
package brisarex.klik.job;

import android.content.SharedPreferences;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

import brisarex.klik.api.ApiService;

public final class UpdateProfilePhotoJob_MembersInjector
    implements MembersInjector<UpdateProfilePhotoJob> {
  private final MembersInjector<BaseJob> supertypeInjector;
  private final Provider<SharedPreferences> mSharedPrefsProvider;
  private final Provider<ApiService> mApiServiceProvider;
  private final Provider<MixpanelAPI> mMixpanelAPIProvider;

  public UpdateProfilePhotoJob_MembersInjector(
      MembersInjector<BaseJob> supertypeInjector,
      Provider<SharedPreferences> mSharedPrefsProvider,
      Provider<ApiService> mApiServiceProvider,
      Provider<MixpanelAPI> mMixpanelAPIProvider) {
    // These null checks fire only with assertions enabled; otherwise a null provider fails on the
    // first injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSharedPrefsProvider != null;
    this.mSharedPrefsProvider = mSharedPrefsProvider;
    assert mApiServiceProvider != null;
    this.mApiServiceProvider = mApiServiceProvider;
    assert mMixpanelAPIProvider != null;
    this.mMixpanelAPIProvider = mMixpanelAPIProvider;
  }

  @Override
  public void injectMembers(UpdateProfilePhotoJob instance) {
    // A null job is refused before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mSharedPrefs = mSharedPrefsProvider.get();
    instance.mApiService = mApiServiceProvider.get();
    instance.mMixpanelAPI = mMixpanelAPIProvider.get();
  }

  /**
   * Providers must be passed with preferences before the service, which is not the field order in
   * the job; swapping them fails to compile because the provider types differ.
   */
  public static MembersInjector<UpdateProfilePhotoJob> create(
      MembersInjector<BaseJob> supertypeInjector,
      Provider<SharedPreferences> mSharedPrefsProvider,
      Provider<ApiService> mApiServiceProvider,
      Provider<MixpanelAPI> mMixpanelAPIProvider) {
    return new UpdateProfilePhotoJob_MembersInjector(
        supertypeInjector,
        mSharedPrefsProvider,
        mApiServiceProvider,
        mMixpanelAPIProvider);
  }
}
