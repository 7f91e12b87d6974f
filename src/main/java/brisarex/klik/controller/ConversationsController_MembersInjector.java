/*
 * Sets the three injected fields of a ConversationsController from one Provider each. create and
 * the constructor only store the providers. injectMembers calls each provider's get once per
 * injection and assigns the results, so the controller's scope decides whether instances are
 * shared.
 */
package brisarex.klik.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.path.android.jobqueue.JobManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversationsController_MembersInjector
    implements MembersInjector<ConversationsController> {
  private final Provider<JobManager> mJobManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Context> mContextProvider;

  public ConversationsController_MembersInjector(
      Provider<JobManager> mJobManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Context> mContextProvider) {
    // Java assertions run only when enabled, so a null provider otherwise passes here and fails
    // later in injectMembers.
    assert mJobManagerProvider != null;
    this.mJobManagerProvider = mJobManagerProvider;
    assert mGsonProvider != null;
    this.mGsonProvider = mGsonProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public void injectMembers(ConversationsController instance) {
    // Rejects a null target with an explicit NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mJobManager = mJobManagerProvider.get();
    instance.mGson = mGsonProvider.get();
    instance.mContext = mContextProvider.get();
  }

  public static MembersInjector<ConversationsController> create(
      Provider<JobManager> mJobManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Context> mContextProvider) {
    return new ConversationsController_MembersInjector(
        mJobManagerProvider, mGsonProvider, mContextProvider);
  }
}
