/*
 * Builds MapChatRoomViewModel instances for Dagger from two providers, a MapChatRoomStore and a
 * SavedStateHandle; create stores both, and each get call pulls one value from each provider and
 * passes them to newInstance, which calls the constructor.
 */
package com.sh.mdchat.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.mdchat.manager.MapChatRoomStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapChatRoomViewModel_Factory implements Factory<MapChatRoomViewModel> {
  private final Provider<MapChatRoomStore> roomStoreProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private MapChatRoomViewModel_Factory(Provider<MapChatRoomStore> roomStoreProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.roomStoreProvider = roomStoreProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MapChatRoomViewModel get() {
    // Argument order must match newInstance and the constructor: the store first, then the saved
    // state handle.
    return newInstance(roomStoreProvider.get(), savedStateHandleProvider.get());
  }

  public static MapChatRoomViewModel_Factory create(Provider<MapChatRoomStore> roomStoreProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MapChatRoomViewModel_Factory(roomStoreProvider, savedStateHandleProvider);
  }

  /**
   * Takes already resolved values, so it builds a view model without going through any provider.
   */
  public static MapChatRoomViewModel newInstance(MapChatRoomStore roomStore,
      SavedStateHandle savedStateHandle) {
    return new MapChatRoomViewModel(roomStore, savedStateHandle);
  }
}
