/*
 * Sets MyProfileController's JobManager and SharedPreferences from two stored Providers. Null
 * providers are caught only when assertions are enabled. injectMembers throws on a null target,
 * then assigns the JobManager before the preferences, calling each provider once. The static
 * create returns a new injector for the two providers.
 */
package brisarex.klik.controller;

import android.content.SharedPreferences;

import com.path.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyProfileController_MembersInjector
    implements MembersInjector<MyProfileController> {
  private final Provider<JobManager> mJobManagerProvider;

  private final Provider<SharedPreferences> mSharedPrefsProvider;

  public MyProfileController_MembersInjector(
      Provider<JobManager> mJobManagerProvider,
      Provider<SharedPreferences> mSharedPrefsProvider) {
    assert mJobManagerProvider != null;
    this.mJobManagerProvider = mJobManagerProvider;
    assert mSharedPrefsProvider != null;
    this.mSharedPrefsProvider = mSharedPrefsProvider;
  }

  @Override
  public void injectMembers(MyProfileController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mJobManager = mJobManagerProvider.get();
    instance.mSharedPrefs = mSharedPrefsProvider.get();
  }

  public static MembersInjector<MyProfileController> create(
      Provider<JobManager> mJobManagerProvider,
      Provider<SharedPreferences> mSharedPrefsProvider) {
    return new MyProfileController_MembersInjector(mJobManagerProvider, mSharedPrefsProvider);
  }
}
