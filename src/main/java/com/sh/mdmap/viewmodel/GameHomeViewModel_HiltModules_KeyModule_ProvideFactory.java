/*
 * Serves KeyModule's true marker as a Boolean Factory through one lazily created shared instance.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.Factory;

public final class GameHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GameHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Touching InstanceHolder here loads it, so the instance is created once, on the first call,
    // with thread-safe class initialization.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GameHomeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GameHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GameHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
