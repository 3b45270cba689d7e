/*
 * Holds the single stateless factory for BuyMapGoodsViewModel's key entry. create() reads it from
 * InstanceHolder, and get() routes through provide() to KeyModule.provide(), which returns true,
 * boxed here as a Boolean.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class BuyMapGoodsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BuyMapGoodsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BuyMapGoodsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BuyMapGoodsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BuyMapGoodsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
