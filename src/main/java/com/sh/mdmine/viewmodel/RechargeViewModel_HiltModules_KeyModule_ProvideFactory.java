/*
 * Dagger factory for the KeyModule map value of RechargeViewModel. get() boxes provide(), which
 * returns KeyModule.provide(), so each call gives true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class RechargeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Stateless, so one shared instance comes from the holder class.
   */
  public static RechargeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RechargeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final RechargeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RechargeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
