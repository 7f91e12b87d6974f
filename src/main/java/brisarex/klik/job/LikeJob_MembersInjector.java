/*
 * Injector for LikeJob that runs the BaseJob supertype injector, then fills the Retrofit, Context
 * and MixpanelAPI fields from their providers. create is a static factory taking the supertype
 * injector and the three providers in the same order as the constructor.
 */
package brisarex.klik.job;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LikeJob_MembersInjector implements MembersInjector<LikeJob> {
  private final MembersInjector<BaseJob> supertypeInjector;
  private final Provider<Retrofit> mRetrofitProvider;
  private final Provider<Context> mContextProvider;
  private final Provider<MixpanelAPI> mMixpanelAPIProvider;

  public LikeJob_MembersInjector(
      MembersInjector<BaseJob> supertypeInjector,
      Provider<Retrofit> mRetrofitProvider,
      Provider<Context> mContextProvider,
      Provider<MixpanelAPI> mMixpanelAPIProvider) {
    // These checks only run with assertions enabled; otherwise a null provider is stored and fails
    // only when injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRetrofitProvider != null;
    this.mRetrofitProvider = mRetrofitProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mMixpanelAPIProvider != null;
    this.mMixpanelAPIProvider = mMixpanelAPIProvider;
  }

  @Override
  public void injectMembers(LikeJob instance) {
    // Rejects a null job before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call pulls from the providers again, so a restored job that is injected again gets
    // whatever they return at that time.
    instance.mRetrofit = mRetrofitProvider.get();
    instance.mContext = mContextProvider.get();
    instance.mMixpanelAPI = mMixpanelAPIProvider.get();
  }

  public static MembersInjector<LikeJob> create(
      MembersInjector<BaseJob> supertypeInjector,
      Provider<Retrofit> mRetrofitProvider,
      Provider<Context> mContextProvider,
      Provider<MixpanelAPI> mMixpanelAPIProvider) {
    return new LikeJob_MembersInjector(
        supertypeInjector, mRetrofitProvider, mContextProvider, mMixpanelAPIProvider);
  }
}
