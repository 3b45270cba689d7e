/*
 * Dagger Factory for the Boolean binding in MapPointsLotteryViewModel's KeyModule; get boxes the
 * result of provide, which forwards to KeyModule.provide and so returns true.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.Factory;

public final class MapPointsLotteryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapPointsLotteryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapPointsLotteryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * A lazy holder: the shared instance is made on the first call to create, once, under JVM
   * class-initialization locking.
   */
  private static final class InstanceHolder {
    static final MapPointsLotteryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapPointsLotteryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
