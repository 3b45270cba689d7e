/*
 * Wraps KeyModule.provide in a Dagger Factory of Boolean. The create method always returns the
 * same instance, and get returns the boxed constant true.
 */
package com.sh.mwgame.viewmodel;

import dagger.internal.Factory;

public final class InviteFriendViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InviteFriendViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InviteFriendViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built once, the first time create reaches the holder class, by JVM class initialization.
     */
    static final InviteFriendViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InviteFriendViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
