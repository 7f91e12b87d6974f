/*
 * Sets MelonController's JobManager from a stored Provider. A null provider is caught only with
 * assertions enabled, and a null target throws NullPointerException. The provider is asked once
 * per injectMembers call.
 */
package brisarex.klik.controller;

import com.path.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MelonController_MembersInjector implements MembersInjector<MelonController> {
  private final Provider<JobManager> mJobManagerProvider;

  public MelonController_MembersInjector(Provider<JobManager> mJobManagerProvider) {
    assert mJobManagerProvider != null;
    this.mJobManagerProvider = mJobManagerProvider;
  }

  @Override
  public void injectMembers(MelonController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mJobManager = mJobManagerProvider.get();
  }

  public static MembersInjector<MelonController> create(
      Provider<JobManager> mJobManagerProvider) {
    return new MelonController_MembersInjector(mJobManagerProvider);
  }
}
