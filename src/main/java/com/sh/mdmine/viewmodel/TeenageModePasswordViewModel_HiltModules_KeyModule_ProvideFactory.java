/*
 * Wraps TeenageModePasswordViewModel_HiltModules.KeyModule.provide, which returns true, as a
 * Dagger Factory of Boolean. get boxes that result, and create returns the single instance that
 * InstanceHolder builds when it is first read.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class TeenageModePasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeenageModePasswordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeenageModePasswordViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TeenageModePasswordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeenageModePasswordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
