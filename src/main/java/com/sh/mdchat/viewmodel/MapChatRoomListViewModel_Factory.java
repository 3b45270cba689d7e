/*
 * Builds MapChatRoomListViewModel instances for Dagger: create wraps a MapChatRoomStore provider,
 * and each get call pulls a store from it and hands it to newInstance, which calls the constructor
 * directly.
 */
package com.sh.mdchat.viewmodel;

import com.sh.mdchat.manager.MapChatRoomStore;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapChatRoomListViewModel_Factory implements Factory<MapChatRoomListViewModel> {
  private final Provider<MapChatRoomStore> roomStoreProvider;

  private MapChatRoomListViewModel_Factory(Provider<MapChatRoomStore> roomStoreProvider) {
    this.roomStoreProvider = roomStoreProvider;
  }

  @Override
  public MapChatRoomListViewModel get() {
    // The provider is queried on every call, so view models share a store only when the provider
    // returns the same one.
    return newInstance(roomStoreProvider.get());
  }

  public static MapChatRoomListViewModel_Factory create(
      Provider<MapChatRoomStore> roomStoreProvider) {
    return new MapChatRoomListViewModel_Factory(roomStoreProvider);
  }

  public static MapChatRoomListViewModel newInstance(MapChatRoomStore roomStore) {
    return new MapChatRoomListViewModel(roomStore);
  }
}
