/*
 * Provides the true entry of KeyModule. get calls provide, which returns KeyModule.provide's
 * constant true, and get boxes it, so every call yields Boolean.TRUE.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class MapGoodsDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapGoodsDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapGoodsDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the single INSTANCE is made when create first runs and is then returned on every
   * create call.
   */
  private static final class InstanceHolder {
    static final MapGoodsDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapGoodsDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
