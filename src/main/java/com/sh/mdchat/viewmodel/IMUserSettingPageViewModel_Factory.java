/*
 * Builds IMUserSettingPageViewModel for Dagger from a ChatRepository and a SavedStateHandle.
 * create keeps one provider for each; get fetches both and delegates to newInstance, which invokes
 * the constructor in that same order.
 */
package com.sh.mdchat.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.mdchat.api.ChatRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IMUserSettingPageViewModel_Factory implements Factory<IMUserSettingPageViewModel> {
  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private IMUserSettingPageViewModel_Factory(Provider<ChatRepository> chatRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public IMUserSettingPageViewModel get() {
    // Providers are queried on every call, so each get yields a new view model with freshly
    // resolved dependencies.
    return newInstance(chatRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static IMUserSettingPageViewModel_Factory create(
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new IMUserSettingPageViewModel_Factory(chatRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets callers with both objects in hand construct the view model without providers.
   */
  public static IMUserSettingPageViewModel newInstance(ChatRepository chatRepository,
      SavedStateHandle savedStateHandle) {
    return new IMUserSettingPageViewModel(chatRepository, savedStateHandle);
  }
}
