/*
 * Builds MapChatRoomStore objects for Dagger from a ChatRepository; create stores the repository
 * provider, get resolves it per call, and newInstance lets callers supply a repository directly
 * without a provider.
 */
package com.sh.mdchat.manager;

import com.sh.mdchat.api.ChatRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapChatRoomStore_Factory implements Factory<MapChatRoomStore> {
  private final Provider<ChatRepository> chatRepositoryProvider;

  private MapChatRoomStore_Factory(Provider<ChatRepository> chatRepositoryProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
  }

  @Override
  public MapChatRoomStore get() {
    // A new store is built on each get; only the repository may be shared, depending on the
    // provider.
    return newInstance(chatRepositoryProvider.get());
  }

  public static MapChatRoomStore_Factory create(
      Provider<ChatRepository> chatRepositoryProvider) {
    return new MapChatRoomStore_Factory(chatRepositoryProvider);
  }

  public static MapChatRoomStore newInstance(ChatRepository chatRepository) {
    return new MapChatRoomStore(chatRepository);
  }
}
