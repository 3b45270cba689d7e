/*
 * Exposes KeyModule.provide() as a Factory of Boolean, and get() boxes the constant true that it
 * returns.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class TreasureChestRewardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TreasureChestRewardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TreasureChestRewardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only when create() first reads INSTANCE. JVM class
   * initialization then makes that single shared instance thread-safe without locking.
   */
  private static final class InstanceHolder {
    static final TreasureChestRewardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TreasureChestRewardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
