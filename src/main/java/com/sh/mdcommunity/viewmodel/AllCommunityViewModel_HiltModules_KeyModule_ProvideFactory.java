/*
 * Exposes KeyModule.provide to Dagger as a factory of Boolean; one lazily created instance is
 * shared, and get boxes the constant true that the module returns.
 */
package com.sh.mdcommunity.viewmodel;

import dagger.internal.Factory;

public final class AllCommunityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AllCommunityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegating keeps the module as the single source of the flag value.
   */
  public static boolean provide() {
    return AllCommunityViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AllCommunityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AllCommunityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
