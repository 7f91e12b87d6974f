/*
 * Fills a discovery fragment's injected fields. It first runs the base-class injector, then sets
 * the analytics client from its provider, so both levels are injected in one call.
 */
package brisarex.klik.ui.fragment;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MelonFragment_MembersInjector implements MembersInjector<MelonFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<MixpanelAPI> mMixpanelAPIProvider;

  public MelonFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<MixpanelAPI> mMixpanelAPIProvider) {
    // Java assertions check only when enabled. Without them a null argument is stored here and
    // fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMixpanelAPIProvider != null;
    this.mMixpanelAPIProvider = mMixpanelAPIProvider;
  }

  @Override
  public void injectMembers(MelonFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected first, so inherited dependencies exist before the fragment's
    // own field is set.
    supertypeInjector.injectMembers(instance);
    instance.mMixpanelAPI = mMixpanelAPIProvider.get();
  }

  public static MembersInjector<MelonFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<MixpanelAPI> mMixpanelAPIProvider) {
    return new MelonFragment_MembersInjector(supertypeInjector, mMixpanelAPIProvider);
  }
}
