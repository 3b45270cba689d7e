/*
 * Turns KnapsackPropListViewModel's KeyModule.provide into a Dagger Boolean Factory. create always
 * returns the one instance that the lazily loaded InstanceHolder builds. get boxes the constant
 * true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class KnapsackPropListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KnapsackPropListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KnapsackPropListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final KnapsackPropListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KnapsackPropListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
