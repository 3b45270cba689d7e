/*
 * Wraps CommonRoomViewModel_HiltModules.KeyModule.provide() as a Dagger Factory<Boolean>; create()
 * returns one shared instance whose get() boxes the constant result.
 */
package com.sh.bridge.viewmodel;

import dagger.internal.Factory;

public final class CommonRoomViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommonRoomViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommonRoomViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loaded on the first create() call, so INSTANCE is built once, lazily, without explicit
   * locking.
   */
  private static final class InstanceHolder {
    static final CommonRoomViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommonRoomViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
