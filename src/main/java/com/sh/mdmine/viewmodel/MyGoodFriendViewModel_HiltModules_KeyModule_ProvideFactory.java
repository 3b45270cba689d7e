/*
 * Supplies the boolean map value keyed by MyGoodFriendViewModel as a Dagger Factory whose get
 * boxes whatever the module's provide method returns.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class MyGoodFriendViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyGoodFriendViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyGoodFriendViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers building the single shared instance until create first touches it,
   * relying on Java's lazy class initialization.
   */
  private static final class InstanceHolder {
    static final MyGoodFriendViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyGoodFriendViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
