/*
 * Fills the injected fields of a ReportUserJob. BaseJob members are filled first through the
 * supertype injector, then a Retrofit and a Context are taken from their providers on each call.
 * create is a static factory that calls the same constructor.
 */
package brisarex.klik.job;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ReportUserJob_MembersInjector implements MembersInjector<ReportUserJob> {
  private final MembersInjector<BaseJob> supertypeInjector;
  private final Provider<Retrofit> mRetrofitProvider;
  private final Provider<Context> mContextProvider;

  public ReportUserJob_MembersInjector(
      MembersInjector<BaseJob> supertypeInjector,
      Provider<Retrofit> mRetrofitProvider,
      Provider<Context> mContextProvider) {
    // These checks only run when Java assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRetrofitProvider != null;
    this.mRetrofitProvider = mRetrofitProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public void injectMembers(ReportUserJob instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each get() may return a new or a shared instance, depending on how the component scopes it.
    instance.mRetrofit = mRetrofitProvider.get();
    instance.mContext = mContextProvider.get();
  }

  public static MembersInjector<ReportUserJob> create(
      MembersInjector<BaseJob> supertypeInjector,
      Provider<Retrofit> mRetrofitProvider,
      Provider<Context> mContextProvider) {
    return new ReportUserJob_MembersInjector(supertypeInjector, mRetrofitProvider, mContextProvider);
  }
}
