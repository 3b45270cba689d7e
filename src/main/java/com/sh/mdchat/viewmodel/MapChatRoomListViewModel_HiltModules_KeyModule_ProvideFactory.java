/*
 * Supplies the true marker from KeyModule.provide as a Dagger Factory; create always returns one
 * shared instance kept in a nested holder class, and get boxes the delegated result.
 */
package com.sh.mdchat.viewmodel;

import dagger.internal.Factory;

public final class MapChatRoomListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapChatRoomListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapChatRoomListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on the first create call, so the instance is built lazily and only
   * once.
   */
  private static final class InstanceHolder {
    static final MapChatRoomListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapChatRoomListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
