/*
 * Dagger factory for KeyModule's entry: get wraps KeyModule.provide's constant true in a Boolean,
 * and create hands back one shared instance.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class H_FindFriendViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static H_FindFriendViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return H_FindFriendViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created on the first create call, through the JVM's lazy class initialization.
   */
  private static final class InstanceHolder {
    static final H_FindFriendViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new H_FindFriendViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
