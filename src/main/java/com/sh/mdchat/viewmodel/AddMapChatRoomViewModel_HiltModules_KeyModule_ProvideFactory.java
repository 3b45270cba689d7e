/*
 * Exposes KeyModule.provide, which returns true, as a Dagger Factory of Boolean; get boxes that
 * value, and create returns one lazily built shared instance held in InstanceHolder.
 */
package com.sh.mdchat.viewmodel;

import dagger.internal.Factory;

public final class AddMapChatRoomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddMapChatRoomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddMapChatRoomViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AddMapChatRoomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddMapChatRoomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
