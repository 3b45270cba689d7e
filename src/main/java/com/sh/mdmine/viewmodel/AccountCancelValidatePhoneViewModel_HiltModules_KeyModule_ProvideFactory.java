/*
 * Serves KeyModule.provide() to Dagger as a Factory of Boolean for
 * AccountCancelValidatePhoneViewModel. One instance is shared through InstanceHolder, and get()
 * returns the boxed constant true from provide().
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class AccountCancelValidatePhoneViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the same holder-initialized object, because the factory has no state.
   */
  public static AccountCancelValidatePhoneViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountCancelValidatePhoneViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AccountCancelValidatePhoneViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountCancelValidatePhoneViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
