/*
 * Wraps the constant true from KeyModule.provide() in a Factory of Boolean, which get() returns
 * boxed.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class WalletDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WalletDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WalletDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loaded on the first create() call, and class initialization ensures that all callers share
   * this one instance.
   */
  private static final class InstanceHolder {
    static final WalletDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WalletDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
