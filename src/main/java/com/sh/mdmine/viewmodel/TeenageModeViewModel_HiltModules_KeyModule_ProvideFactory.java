/*
 * Wraps TeenageModeViewModel_HiltModules.KeyModule.provide, which returns true, as a Dagger
 * Factory of Boolean. get boxes the value, and create returns one shared instance.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class TeenageModeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TeenageModeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TeenageModeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder builds the instance only on its first access.
   */
  private static final class InstanceHolder {
    static final TeenageModeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TeenageModeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
