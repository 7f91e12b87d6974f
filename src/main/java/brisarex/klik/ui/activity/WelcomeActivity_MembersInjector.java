/*
 * This is the Dagger members injector for WelcomeActivity. injectMembers first runs the
 * BaseActivity injector on the instance. It then sets mMixPanelAPI and mAnalyticsTracker to
 * whatever their providers return at that moment.
 */
package brisarex.klik.ui.activity;

import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<MixpanelAPI> mMixPanelAPIProvider;
  private final Provider<Tracker> mAnalyticsTrackerProvider;

  public WelcomeActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<MixpanelAPI> mMixPanelAPIProvider,
      Provider<Tracker> mAnalyticsTrackerProvider) {
    // These checks run only when assertions are enabled. Without them, a null argument is stored
    // and only fails later, when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mMixPanelAPIProvider != null;
    this.mMixPanelAPIProvider = mMixPanelAPIProvider;
    assert mAnalyticsTrackerProvider != null;
    this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
  }

  /**
   * A null instance is rejected at once. Superclass members are injected before this class's two
   * fields, so both levels are filled in one call.
   */
  @Override
  public void injectMembers(WelcomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mMixPanelAPI = mMixPanelAPIProvider.get();
    instance.mAnalyticsTracker = mAnalyticsTrackerProvider.get();
  }

  /**
   * This static factory just calls the constructor with the same three arguments.
   */
  public static MembersInjector<WelcomeActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<MixpanelAPI> mMixPanelAPIProvider,
      Provider<Tracker> mAnalyticsTrackerProvider) {
    return new WelcomeActivity_MembersInjector(
        supertypeInjector, mMixPanelAPIProvider, mAnalyticsTrackerProvider);
  }
}
