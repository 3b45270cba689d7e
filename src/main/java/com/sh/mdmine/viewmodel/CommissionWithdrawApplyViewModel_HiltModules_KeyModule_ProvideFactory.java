/*
 * Exposes KeyModule's constant true entry for CommissionWithdrawApplyViewModel as a Factory of
 * Boolean. Callers obtain one shared instance through create(), and get() autoboxes the primitive
 * result of provide().
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class CommissionWithdrawApplyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommissionWithdrawApplyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommissionWithdrawApplyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder defers creating INSTANCE until create() first touches it. JVM class
   * initialization runs that step once and thread-safely.
   */
  private static final class InstanceHolder {
    static final CommissionWithdrawApplyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommissionWithdrawApplyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
