/*
 * Sets ProfileController's JobManager and SharedPreferences from two stored Providers. Null
 * providers are caught only when assertions are enabled. The controller's constructor reads
 * preferences right after injection, so this must assign mSharedPreferences before returning.
 * injectMembers throws on a null target and calls each provider once.
 */
package brisarex.klik.controller;

import android.content.SharedPreferences;

import com.path.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileController_MembersInjector
    implements MembersInjector<ProfileController> {
  private final Provider<JobManager> mJobManagerProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public ProfileController_MembersInjector(
      Provider<JobManager> mJobManagerProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    assert mJobManagerProvider != null;
    this.mJobManagerProvider = mJobManagerProvider;
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  @Override
  public void injectMembers(ProfileController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mJobManager = mJobManagerProvider.get();
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }

  public static MembersInjector<ProfileController> create(
      Provider<JobManager> mJobManagerProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new ProfileController_MembersInjector(
        mJobManagerProvider, mSharedPreferencesProvider);
  }
}
