/*
 * Exposes KeyModule's Boolean for MapTreasureBoxViewModel through Dagger's Factory, with get and
 * provide both delegating to KeyModule.provide.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class MapTreasureBoxViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapTreasureBoxViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapTreasureBoxViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazily created on the first create call; class initialization guarantees one thread-safe
   * instance.
   */
  private static final class InstanceHolder {
    static final MapTreasureBoxViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapTreasureBoxViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
