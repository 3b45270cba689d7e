/*
 * Presents KnapsackViewModel's KeyModule.provide as a Dagger Factory of Boolean. create shares one
 * instance created by a holder class on first access. get boxes true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class KnapsackViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KnapsackViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KnapsackViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final KnapsackViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KnapsackViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
