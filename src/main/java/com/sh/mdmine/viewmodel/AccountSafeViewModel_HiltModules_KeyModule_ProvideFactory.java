/*
 * Adapts KeyModule.provide() for AccountSafeViewModel into a Dagger Factory of Boolean. One
 * instance is shared through a lazily loaded holder, and get() returns provide()'s constant true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class AccountSafeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountSafeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountSafeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AccountSafeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountSafeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
