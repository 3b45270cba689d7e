/*
 * Dagger factory for BuyMapGiftPackViewModel's KeyModule entry. create() returns the one instance
 * held by InstanceHolder, initialised on first access, and get() autoboxes the true returned by
 * KeyModule.provide().
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class BuyMapGiftPackViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BuyMapGiftPackViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BuyMapGiftPackViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BuyMapGiftPackViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BuyMapGiftPackViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
