/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean. create returns one shared instance
 * kept in a nested holder class, which the JVM initializes only on the first create call. get
 * boxes the true result.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class H_TaskSignViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static H_TaskSignViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return H_TaskSignViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final H_TaskSignViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new H_TaskSignViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
