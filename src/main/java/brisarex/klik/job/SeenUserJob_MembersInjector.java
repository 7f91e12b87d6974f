/*
 * Fills a SeenUserJob's injectable fields in a fixed order. The BaseJob members come first through
 * the supertype injector, then Retrofit, then Context, each pulled from its provider at injection
 * time. The static create method only wraps the constructor.
 */
package brisarex.klik.job;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SeenUserJob_MembersInjector implements MembersInjector<SeenUserJob> {
  private final MembersInjector<BaseJob> supertypeInjector;
  private final Provider<Retrofit> mRetrofitProvider;
  private final Provider<Context> mContextProvider;

  public SeenUserJob_MembersInjector(
      MembersInjector<BaseJob> supertypeInjector,
      Provider<Retrofit> mRetrofitProvider,
      Provider<Context> mContextProvider) {
    // These null checks apply only when assertions are on; with assertions off, a null provider
    // fails later inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRetrofitProvider != null;
    this.mRetrofitProvider = mRetrofitProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public void injectMembers(SeenUserJob instance) {
    // A null job is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mRetrofit = mRetrofitProvider.get();
    instance.mContext = mContextProvider.get();
  }

  public static MembersInjector<SeenUserJob> create(
      MembersInjector<BaseJob> supertypeInjector,
      Provider<Retrofit> mRetrofitProvider,
      Provider<Context> mContextProvider) {
    return new SeenUserJob_MembersInjector(supertypeInjector, mRetrofitProvider, mContextProvider);
  }
}
