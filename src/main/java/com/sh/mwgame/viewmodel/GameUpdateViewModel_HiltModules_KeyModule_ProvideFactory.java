/*
 * Turns KeyModule.provide into a Dagger Factory of Boolean. The create method always returns a
 * single shared instance, and get boxes the constant true.
 */
package com.sh.mwgame.viewmodel;

import dagger.internal.Factory;

public final class GameUpdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GameUpdateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GameUpdateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder is initialized only when create first touches it, so this instance is built
     * lazily, exactly once.
     */
    static final GameUpdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GameUpdateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
