/*
 * Delegates the MixpanelAPI binding to AppModule.provideMixpanelAPI(), which returns whatever the
 * application's getMixpanelAPI() gives.
 */
package brisarex.klik.di.module;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideMixpanelAPI() on every get(); the component wraps it in a ScopedProvider.
 */
public final class AppModule_ProvideMixpanelAPIFactory implements Factory<MixpanelAPI> {
  private final AppModule module;

  public AppModule_ProvideMixpanelAPIFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MixpanelAPI get() {
    MixpanelAPI provided = module.provideMixpanelAPI();
    // If the application returns null, this throws a NullPointerException at injection time
    // instead of failing later.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MixpanelAPI> create(AppModule module) {
    return new AppModule_ProvideMixpanelAPIFactory(module);
  }
}
