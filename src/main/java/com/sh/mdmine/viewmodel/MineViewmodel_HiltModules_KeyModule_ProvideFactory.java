/*
 * Dagger Factory of Boolean for MineViewmodel's KeyModule entry; get and provide both return
 * KeyModule.provide's result.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class MineViewmodel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MineViewmodel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MineViewmodel_HiltModules.KeyModule.provide();
  }

  /**
   * Built on the first create call; class initialization makes the sharing thread-safe.
   */
  private static final class InstanceHolder {
    static final MineViewmodel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MineViewmodel_HiltModules_KeyModule_ProvideFactory();
  }
}
