/*
 * Dagger factory for the KeyModule map value of RechargeOrderListViewModel. get() boxes provide(),
 * which delegates to KeyModule.provide(), so each call returns true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class RechargeOrderListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Holds no state, so a single instance created lazily by the holder class serves all callers.
   */
  public static RechargeOrderListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RechargeOrderListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final RechargeOrderListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RechargeOrderListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
