/*
 * Sets MainController's ConversationsModel from a stored Provider. A null provider is caught only
 * when assertions are enabled, and a null target throws NullPointerException. Each injectMembers
 * call takes one value from the provider.
 */
package brisarex.klik.controller;

import dagger.MembersInjector;

import javax.inject.Provider;

import brisarex.klik.model.ConversationsModel;

public final class MainController_MembersInjector implements MembersInjector<MainController> {
  private final Provider<ConversationsModel> mModelProvider;

  public MainController_MembersInjector(Provider<ConversationsModel> mModelProvider) {
    assert mModelProvider != null;
    this.mModelProvider = mModelProvider;
  }

  @Override
  public void injectMembers(MainController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mModel = mModelProvider.get();
  }

  public static MembersInjector<MainController> create(
      Provider<ConversationsModel> mModelProvider) {
    return new MainController_MembersInjector(mModelProvider);
  }
}
