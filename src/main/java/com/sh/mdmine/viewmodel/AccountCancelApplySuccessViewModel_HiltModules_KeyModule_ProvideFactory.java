/*
 * Wraps KeyModule.provide() as a Dagger Factory of Boolean for AccountCancelApplySuccessViewModel.
 * create() returns the single instance held by InstanceHolder, and get() boxes the constant true
 * that provide() returns.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class AccountCancelApplySuccessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountCancelApplySuccessViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountCancelApplySuccessViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first access, so the shared factory is built once, when
   * create() first runs.
   */
  private static final class InstanceHolder {
    static final AccountCancelApplySuccessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountCancelApplySuccessViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
