/*
 * Delegates the Tracker binding to AppModule.provideAnalytics(), so each get() asks Google
 * Analytics for a new tracker.
 */
package brisarex.klik.di.module;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideAnalytics() on every get(); the component wraps it in a ScopedProvider.
 */
public final class AppModule_ProvideAnalyticsFactory implements Factory<Tracker> {
  private final AppModule module;

  public AppModule_ProvideAnalyticsFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Tracker get() {
    Tracker provided = module.provideAnalytics();
    // A null from the module fails here at once with a NullPointerException instead of reaching an
    // injection site.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * The same as calling the constructor with the module.
   */
  public static Factory<Tracker> create(AppModule module) {
    return new AppModule_ProvideAnalyticsFactory(module);
  }
}
