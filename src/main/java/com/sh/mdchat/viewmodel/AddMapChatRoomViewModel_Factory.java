/*
 * Constructs AddMapChatRoomViewModel for Dagger from three dependencies: a ChatRepository, a
 * MapChatRoomStore and a SavedStateHandle. create captures one provider per dependency, get
 * resolves all three and forwards them to newInstance, and newInstance calls the constructor with
 * the same argument order.
 */
package com.sh.mdchat.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.mdchat.api.ChatRepository;
import com.sh.mdchat.manager.MapChatRoomStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddMapChatRoomViewModel_Factory implements Factory<AddMapChatRoomViewModel> {
  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<MapChatRoomStore> roomStoreProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AddMapChatRoomViewModel_Factory(Provider<ChatRepository> chatRepositoryProvider,
      Provider<MapChatRoomStore> roomStoreProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.roomStoreProvider = roomStoreProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AddMapChatRoomViewModel get() {
    // All three providers are asked anew on each call, in constructor order, and a new view model
    // is built every time.
    return newInstance(chatRepositoryProvider.get(), roomStoreProvider.get(), savedStateHandleProvider.get());
  }

  public static AddMapChatRoomViewModel_Factory create(
      Provider<ChatRepository> chatRepositoryProvider, Provider<MapChatRoomStore> roomStoreProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AddMapChatRoomViewModel_Factory(chatRepositoryProvider, roomStoreProvider, savedStateHandleProvider);
  }

  /**
   * Lets callers with ready instances skip the providers; the argument order matches the view
   * model's constructor.
   */
  public static AddMapChatRoomViewModel newInstance(ChatRepository chatRepository,
      MapChatRoomStore roomStore, SavedStateHandle savedStateHandle) {
    return new AddMapChatRoomViewModel(chatRepository, roomStore, savedStateHandle);
  }
}
