/*
 * Delegates the ConversationsModel binding to AppModule.provideConversationsModel(), which opens
 * the writable database and builds a new model on every call.
 */
package brisarex.klik.di.module;

import brisarex.klik.model.ConversationsModel;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideConversationsModel() on every get(); the component wraps it in a ScopedProvider.
 */
public final class AppModule_ProvideConversationsModelFactory implements Factory<ConversationsModel> {
  private final AppModule module;

  public AppModule_ProvideConversationsModelFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ConversationsModel get() {
    ConversationsModel provided = module.provideConversationsModel();
    // A null model throws here with a NullPointerException, so consumers can use the result
    // without a null check of their own.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ConversationsModel> create(AppModule module) {
    return new AppModule_ProvideConversationsModelFactory(module);
  }
}
