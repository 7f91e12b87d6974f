/*
 * Dagger members injector for MessagesActivity, built through create from a parent injector and a
 * Gson provider. injectMembers throws NullPointerException on a null instance and asks the
 * provider for a value on every call, so each activity gets whatever the provider returns at that
 * moment.
 */
package brisarex.klik.ui.activity;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injector for MessagesActivity. It fills the supertype's fields first, then mGson.
 */
public final class MessagesActivity_MembersInjector
    implements MembersInjector<MessagesActivity> {
  private final MembersInjector<? super MessagesActivity> supertypeInjector;
  private final Provider<Gson> mGsonProvider;

  public MessagesActivity_MembersInjector(
      MembersInjector<? super MessagesActivity> supertypeInjector,
      Provider<Gson> mGsonProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails on the first injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mGsonProvider != null;
    this.mGsonProvider = mGsonProvider;
  }

  @Override
  public void injectMembers(MessagesActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mGson = mGsonProvider.get();
  }

  public static MembersInjector<MessagesActivity> create(
      MembersInjector<? super MessagesActivity> supertypeInjector,
      Provider<Gson> mGsonProvider) {
    return new MessagesActivity_MembersInjector(supertypeInjector, mGsonProvider);
  }
}
