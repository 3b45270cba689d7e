/*
 * Dagger factory for the KeyModule entry: get boxes KeyModule.provide's constant true, and create
 * returns the single instance kept in InstanceHolder.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class H_ReservedActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static H_ReservedActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return H_ReservedActivityViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built once, when create first touches this holder class.
   */
  private static final class InstanceHolder {
    static final H_ReservedActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new H_ReservedActivityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
