/*
 * Exposes KeyModule.provide() as a Factory of Boolean. create returns one shared instance kept in
 * a nested holder class, which is built on first access. Every get() returns true, autoboxed.
 */
package com.sh.zjmsplatform.viewmodel;

import dagger.internal.Factory;

public final class AutoUpdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AutoUpdateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AutoUpdateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AutoUpdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AutoUpdateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
