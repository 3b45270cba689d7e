/*
 * Factory<Boolean> for BuyPlatformGoodsViewModel's KeyModule entry. It carries no fields, so one
 * instance from the InstanceHolder class serves every create() call, and get() returns
 * KeyModule.provide()'s true as a boxed value.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class BuyPlatformGoodsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BuyPlatformGoodsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BuyPlatformGoodsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BuyPlatformGoodsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BuyPlatformGoodsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
