/*
 * Sets an UpdateProfileJob's dependencies. BaseJob fields are filled through the supertype
 * injector, then Retrofit and SharedPreferences are read from their providers each time
 * injectMembers runs. create is a static shortcut for the constructor with the same three
 * arguments.
 */
package brisarex.klik.job;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UpdateProfileJob_MembersInjector implements MembersInjector<UpdateProfileJob> {
  private final MembersInjector<BaseJob> supertypeInjector;
  private final Provider<Retrofit> mRetrofitProvider;
  private final Provider<SharedPreferences> mSharedPrefsProvider;

  public UpdateProfileJob_MembersInjector(
      MembersInjector<BaseJob> supertypeInjector,
      Provider<Retrofit> mRetrofitProvider,
      Provider<SharedPreferences> mSharedPrefsProvider) {
    // These asserts guard only when assertions are enabled; otherwise a null provider shows up as
    // a failure during injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRetrofitProvider != null;
    this.mRetrofitProvider = mRetrofitProvider;
    assert mSharedPrefsProvider != null;
    this.mSharedPrefsProvider = mSharedPrefsProvider;
  }

  @Override
  public void injectMembers(UpdateProfileJob instance) {
    // A null input throws at once, before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mRetrofit = mRetrofitProvider.get();
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }

  public static MembersInjector<UpdateProfileJob> create(
      MembersInjector<BaseJob> supertypeInjector,
      Provider<Retrofit> mRetrofitProvider,
      Provider<SharedPreferences> mSharedPrefsProvider) {
    return new UpdateProfileJob_MembersInjector(
        supertypeInjector,
        mRetrofitProvider,
        mSharedPrefsProvider);
  }
}
