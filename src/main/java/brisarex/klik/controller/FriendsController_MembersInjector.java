/*
 * Sets FriendsController's JobManager from the Provider it was built with. Assertions catch a null
 * provider only when assertions are enabled. injectMembers throws on a null target and otherwise
 * calls get once per injection.
 */
package brisarex.klik.controller;

import com.path.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendsController_MembersInjector
    implements MembersInjector<FriendsController> {
  private final Provider<JobManager> mJobManagerProvider;

  public FriendsController_MembersInjector(Provider<JobManager> mJobManagerProvider) {
    assert mJobManagerProvider != null;
    this.mJobManagerProvider = mJobManagerProvider;
  }

  @Override
  public void injectMembers(FriendsController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether get returns a shared or a new JobManager depends on the provider's scope.
    instance.mJobManager = mJobManagerProvider.get();
  }

  public static MembersInjector<FriendsController> create(
      Provider<JobManager> mJobManagerProvider) {
    return new FriendsController_MembersInjector(mJobManagerProvider);
  }
}
