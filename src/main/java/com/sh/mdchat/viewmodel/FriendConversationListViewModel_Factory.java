/*
 * Assembles FriendConversationListViewModel for Dagger from a FriendConversationStore, a
 * ChatRepository and a SavedStateHandle. create stores one provider per dependency; get resolves
 * them in constructor order and delegates to newInstance, which calls the constructor directly.
 */
package com.sh.mdchat.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.mdchat.api.ChatRepository;
import com.sh.mdchat.manager.FriendConversationStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FriendConversationListViewModel_Factory implements Factory<FriendConversationListViewModel> {
  /**
   * A provider rather than an instance, so the store is looked up only when get runs, not when the
   * factory is made.
   */
  private final Provider<FriendConversationStore> friendConversationStoreProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private FriendConversationListViewModel_Factory(
      Provider<FriendConversationStore> friendConversationStoreProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.friendConversationStoreProvider = friendConversationStoreProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public FriendConversationListViewModel get() {
    // Each call resolves all three providers again and builds a new view model; which objects are
    // shared between view models depends on each provider's scope.
    return newInstance(friendConversationStoreProvider.get(), chatRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static FriendConversationListViewModel_Factory create(
      Provider<FriendConversationStore> friendConversationStoreProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FriendConversationListViewModel_Factory(friendConversationStoreProvider, chatRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction path for callers already holding the three objects; argument order follows
   * the constructor.
   */
  public static FriendConversationListViewModel newInstance(
      FriendConversationStore friendConversationStore, ChatRepository chatRepository,
      SavedStateHandle savedStateHandle) {
    return new FriendConversationListViewModel(friendConversationStore, chatRepository, savedStateHandle);
  }
}
