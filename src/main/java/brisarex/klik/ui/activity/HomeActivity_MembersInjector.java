package brisarex.klik.ui.activity;

import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills HomeActivity's injected fields. The base class's members go first, then one MixpanelAPI
 * and one Tracker, each taken from its provider on every injection.
 */
public final class HomeActivity_MembersInjector
    implements MembersInjector<HomeActivity> {
  private final MembersInjector<GoogleApiClientActivity> supertypeInjector;
  private final Provider<MixpanelAPI> mMixpanelAPIProvider;
  private final Provider<Tracker> mAnalyticsTrackerProvider;

  public HomeActivity_MembersInjector(
      MembersInjector<GoogleApiClientActivity> supertypeInjector,
      Provider<MixpanelAPI> mMixpanelAPIProvider,
      Provider<Tracker> mAnalyticsTrackerProvider) {
    // These asserts only run when assertions are enabled. Otherwise null providers are stored
    // without a check.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMixpanelAPIProvider != null;
    this.mMixpanelAPIProvider = mMixpanelAPIProvider;
    assert mAnalyticsTrackerProvider != null;
    this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection comes first so base-class fields are set before this class's fields.
    supertypeInjector.injectMembers(instance);
    instance.mMixpanelAPI = mMixpanelAPIProvider.get();
    instance.mAnalyticsTracker = mAnalyticsTrackerProvider.get();
  }

  public static MembersInjector<HomeActivity> create(
      MembersInjector<GoogleApiClientActivity> supertypeInjector,
      Provider<MixpanelAPI> mMixpanelAPIProvider,
      Provider<Tracker> mAnalyticsTrackerProvider) {
    return new HomeActivity_MembersInjector(
        supertypeInjector, mMixpanelAPIProvider, mAnalyticsTrackerProvider);
  }
}
