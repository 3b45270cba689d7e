/*
 * Turns KeyModule.provide() into a Factory of Boolean for AccountCancelApplyViewModel. create()
 * hands back one shared instance, and get() forwards to provide(), which yields true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class AccountCancelApplyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountCancelApplyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountCancelApplyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class defers creation until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final AccountCancelApplyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountCancelApplyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
