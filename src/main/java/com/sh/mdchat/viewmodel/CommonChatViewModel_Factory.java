/*
 * Builds CommonChatViewModel from a caller-supplied String key plus a ChatRepository and
 * SavedStateHandle drawn from providers. Unlike the other factories it does not implement Factory,
 * since get needs the key as an argument; the factory-interface Impl is what calls it.
 */
package com.sh.mdchat.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.mdchat.api.ChatRepository;

import dagger.internal.Provider;

public final class CommonChatViewModel_Factory {
  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private CommonChatViewModel_Factory(Provider<ChatRepository> chatRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Resolves both providers anew on each call and puts the key first, matching the constructor
   * order used by newInstance.
   */
  public CommonChatViewModel get(String key) {
    return newInstance(key, chatRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static CommonChatViewModel_Factory create(Provider<ChatRepository> chatRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CommonChatViewModel_Factory(chatRepositoryProvider, savedStateHandleProvider);
  }

  public static CommonChatViewModel newInstance(String key, ChatRepository chatRepository,
      SavedStateHandle savedStateHandle) {
    return new CommonChatViewModel(key, chatRepository, savedStateHandle);
  }
}
