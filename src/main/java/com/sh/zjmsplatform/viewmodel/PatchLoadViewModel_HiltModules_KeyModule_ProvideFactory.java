/*
 * Dagger factory that yields the constant true from KeyModule.provide(). It has no state, so
 * create() returns one shared instance, built lazily through a holder class, and get() boxes the
 * primitive result.
 */
package com.sh.zjmsplatform.viewmodel;

import dagger.internal.Factory;

/** Factory for PatchLoadViewModel_HiltModules.KeyModule.provide() */
public final class PatchLoadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PatchLoadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PatchLoadViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PatchLoadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PatchLoadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
