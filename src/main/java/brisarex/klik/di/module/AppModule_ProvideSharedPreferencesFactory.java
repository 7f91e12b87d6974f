/*
 * Delegates the SharedPreferences binding to AppModule.provideSharedPreferences(), which opens the
 * app's private preferences file named Common.SHARED_PREFS.
 */
package brisarex.klik.di.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideSharedPreferences() on every get(); the component wraps it in a ScopedProvider.
 */
public final class AppModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  public AppModule_ProvideSharedPreferencesFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    SharedPreferences provided = module.provideSharedPreferences();
    // A null result fails here with a NullPointerException before any consumer reads preferences.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new AppModule_ProvideSharedPreferencesFactory(module);
  }
}
