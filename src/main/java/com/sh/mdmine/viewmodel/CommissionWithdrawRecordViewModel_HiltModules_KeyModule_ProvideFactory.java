/*
 * Wraps KeyModule.provide() for CommissionWithdrawRecordViewModel in a Factory of Boolean. A
 * single lazily created instance is returned by create(), and get() boxes the constant result.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class CommissionWithdrawRecordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommissionWithdrawRecordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommissionWithdrawRecordViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized only on first access from create(), so INSTANCE is built once,
   * lazily, and under the JVM's class-init lock.
   */
  private static final class InstanceHolder {
    static final CommissionWithdrawRecordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommissionWithdrawRecordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
