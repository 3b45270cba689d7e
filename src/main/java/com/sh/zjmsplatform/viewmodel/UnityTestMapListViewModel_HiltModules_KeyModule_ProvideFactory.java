/*
 * Stateless Dagger factory for the constant true returned by KeyModule.provide(). create() returns
 * a single instance that the holder class builds on first use, and get() boxes the primitive
 * value.
 */
package com.sh.zjmsplatform.viewmodel;

import dagger.internal.Factory;

/** Factory for UnityTestMapListViewModel_HiltModules.KeyModule.provide() */
public final class UnityTestMapListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UnityTestMapListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UnityTestMapListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final UnityTestMapListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UnityTestMapListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
