/*
 * Injector for MelonJob: runs the BaseJob supertype injector, then sets mRetrofit from its
 * provider; create wraps the constructor.
 */
package brisarex.klik.job;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MelonJob_MembersInjector implements MembersInjector<MelonJob> {
  private final MembersInjector<BaseJob> supertypeInjector;
  private final Provider<Retrofit> mRetrofitProvider;

  public MelonJob_MembersInjector(
      MembersInjector<BaseJob> supertypeInjector, Provider<Retrofit> mRetrofitProvider) {
    // These null checks only run when JVM assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mRetrofitProvider != null;
    this.mRetrofitProvider = mRetrofitProvider;
  }

  @Override
  public void injectMembers(MelonJob instance) {
    // A null job throws before the supertype injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Only Retrofit is injected; onRun builds the ApiService from it.
    instance.mRetrofit = mRetrofitProvider.get();
  }

  public static MembersInjector<MelonJob> create(
      MembersInjector<BaseJob> supertypeInjector, Provider<Retrofit> mRetrofitProvider) {
    return new MelonJob_MembersInjector(supertypeInjector, mRetrofitProvider);
  }
}
