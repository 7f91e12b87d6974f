/*
 * Injector for FriendRequestsJob: runs the BaseJob supertype injector, then sets mApiService from
 * its provider; create builds it from both dependencies.
 */
package brisarex.klik.job;

import dagger.MembersInjector;

import javax.inject.Provider;

import brisarex.klik.api.ApiService;

public final class FriendRequestsJob_MembersInjector
    implements MembersInjector<FriendRequestsJob> {
  private final MembersInjector<BaseJob> supertypeInjector;
  private final Provider<ApiService> mApiServiceProvider;

  public FriendRequestsJob_MembersInjector(
      MembersInjector<BaseJob> supertypeInjector, Provider<ApiService> mApiServiceProvider) {
    // These null checks only run when JVM assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mApiServiceProvider != null;
    this.mApiServiceProvider = mApiServiceProvider;
  }

  @Override
  public void injectMembers(FriendRequestsJob instance) {
    // A null job fails fast, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Only the API service is injected; the token and type come from the constructor.
    instance.mApiService = mApiServiceProvider.get();
  }

  public static MembersInjector<FriendRequestsJob> create(
      MembersInjector<BaseJob> supertypeInjector, Provider<ApiService> mApiServiceProvider) {
    return new FriendRequestsJob_MembersInjector(supertypeInjector, mApiServiceProvider);
  }
}
