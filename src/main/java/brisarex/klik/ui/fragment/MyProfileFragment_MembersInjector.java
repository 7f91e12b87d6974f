/*
 * Fills the injected fields of a MyProfileFragment: the BaseFragment injector runs first, then
 * mMixpanelAPI is taken from its provider.
 */
package brisarex.klik.ui.fragment;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyProfileFragment_MembersInjector
    implements MembersInjector<MyProfileFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<MixpanelAPI> mMixpanelAPIProvider;

  public MyProfileFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<MixpanelAPI> mMixpanelAPIProvider) {
    // These checks only run when assertions are enabled; otherwise a null argument surfaces later,
    // when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMixpanelAPIProvider != null;
    this.mMixpanelAPIProvider = mMixpanelAPIProvider;
  }

  @Override
  public void injectMembers(MyProfileFragment instance) {
    // Rejects a null fragment at once instead of failing inside the supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Asks the provider on every call, so whether fragments share one MixpanelAPI depends on how
    // the provider is scoped.
    instance.mMixpanelAPI = mMixpanelAPIProvider.get();
  }

  public static MembersInjector<MyProfileFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<MixpanelAPI> mMixpanelAPIProvider) {
    return new MyProfileFragment_MembersInjector(supertypeInjector, mMixpanelAPIProvider);
  }
}
