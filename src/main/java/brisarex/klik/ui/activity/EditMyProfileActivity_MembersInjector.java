/*
 * Fills EditMyProfileActivity's mMixpanelAPI from its provider on each injectMembers call; the
 * activity triggers that call through getComponent().inject(this). The constructor asserts
 * non-null arguments only when assertions are enabled, and create is a static factory equal to the
 * constructor.
 */
package brisarex.klik.ui.activity;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injector for EditMyProfileActivity. It fills the supertype's fields first, then mMixpanelAPI.
 */
public final class EditMyProfileActivity_MembersInjector
    implements MembersInjector<EditMyProfileActivity> {
  private final MembersInjector<? super EditMyProfileActivity> supertypeInjector;
  private final Provider<MixpanelAPI> mMixpanelAPIProvider;

  public EditMyProfileActivity_MembersInjector(
      MembersInjector<? super EditMyProfileActivity> supertypeInjector,
      Provider<MixpanelAPI> mMixpanelAPIProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMixpanelAPIProvider != null;
    this.mMixpanelAPIProvider = mMixpanelAPIProvider;
  }

  @Override
  public void injectMembers(EditMyProfileActivity instance) {
    // A null activity is refused with a NullPointerException naming the cause, before the
    // supertype injector or the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mMixpanelAPI = mMixpanelAPIProvider.get();
  }

  public static MembersInjector<EditMyProfileActivity> create(
      MembersInjector<? super EditMyProfileActivity> supertypeInjector,
      Provider<MixpanelAPI> mMixpanelAPIProvider) {
    return new EditMyProfileActivity_MembersInjector(supertypeInjector, mMixpanelAPIProvider);
  }
}
