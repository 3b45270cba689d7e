/*
 * Supplies KeyModule's map value for MapMallDetailViewModel. get forwards to provide, which
 * returns KeyModule.provide's true, and boxes it, so the result is always Boolean.TRUE.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class MapMallDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapMallDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapMallDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialization-on-demand holder: INSTANCE is built on the first create call and then shared by
   * all later callers.
   */
  private static final class InstanceHolder {
    static final MapMallDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapMallDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
