/*
 * Adapts KeyModule.provide() for CommissionWithdrawalViewModel to the Factory of Boolean
 * interface. A single shared instance is returned by create(), and get() boxes the primitive.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class CommissionWithdrawalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommissionWithdrawalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommissionWithdrawalViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy, once-only creation of INSTANCE, which relies on JVM class initialization when create()
   * first reads the field.
   */
  private static final class InstanceHolder {
    static final CommissionWithdrawalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommissionWithdrawalViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
