/*
 * Exposes the KeyModule boolean for PayResultViewModel through one shared Factory. create always
 * returns the same instance, built lazily inside the holder class, and get boxes the primitive
 * value that provide forwards from the module.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class PayResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PayResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PayResultViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PayResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PayResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
