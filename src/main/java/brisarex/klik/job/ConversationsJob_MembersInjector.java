/*
 * Dagger-style members injector that fills ConversationsJob's three @Inject fields from providers,
 * after first running the BaseJob supertype injector. Instances come from create with one provider
 * per field, and injectMembers calls get on each provider every time it runs.
 */
package brisarex.klik.job;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import brisarex.klik.api.ApiService;
import brisarex.klik.model.ConversationsModel;

public final class ConversationsJob_MembersInjector implements MembersInjector<ConversationsJob> {
  private final MembersInjector<BaseJob> supertypeInjector;
  private final Provider<Context> mContextProvider;
  private final Provider<ApiService> mApiServiceProvider;
  private final Provider<ConversationsModel> mConversationsModelProvider;

  public ConversationsJob_MembersInjector(
      MembersInjector<BaseJob> supertypeInjector,
      Provider<Context> mContextProvider,
      Provider<ApiService> mApiServiceProvider,
      Provider<ConversationsModel> mConversationsModelProvider) {
    // These checks only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mApiServiceProvider != null;
    this.mApiServiceProvider = mApiServiceProvider;
    assert mConversationsModelProvider != null;
    this.mConversationsModelProvider = mConversationsModelProvider;
  }

  @Override
  public void injectMembers(ConversationsJob instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first, then the subclass's own fields.
    supertypeInjector.injectMembers(instance);
    // Writes the package-private fields directly, which works because this class is in the same
    // package as the job.
    instance.mContext = mContextProvider.get();
    instance.mApiService = mApiServiceProvider.get();
    instance.mConversationsModel = mConversationsModelProvider.get();
  }

  public static MembersInjector<ConversationsJob> create(
      MembersInjector<BaseJob> supertypeInjector,
      Provider<Context> mContextProvider,
      Provider<ApiService> mApiServiceProvider,
      Provider<ConversationsModel> mConversationsModelProvider) {
    return new ConversationsJob_MembersInjector(
        supertypeInjector, mContextProvider, mApiServiceProvider, mConversationsModelProvider);
  }
}
