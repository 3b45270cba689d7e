/*
 * Supplies the true marker from KeyModule.provide as a Dagger Factory; create always returns one
 * shared instance from a nested holder, and get boxes the delegated result.
 */
package com.sh.mdchat.viewmodel;

import dagger.internal.Factory;

public final class MapChatRoomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapChatRoomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapChatRoomViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on the first create call, so the single instance is built lazily.
   */
  private static final class InstanceHolder {
    static final MapChatRoomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapChatRoomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
