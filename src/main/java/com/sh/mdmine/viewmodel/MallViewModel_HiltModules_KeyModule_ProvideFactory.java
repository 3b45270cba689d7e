/*
 * Holds the key-module value for MallViewModel. get forwards to provide, which returns
 * KeyModule.provide's constant true, boxed, so get never yields false or null.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class MallViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MallViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MallViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built once, when create first loads this holder, and the JVM's class
   * initialization keeps threads from creating a second copy.
   */
  private static final class InstanceHolder {
    static final MallViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MallViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
