/*
 * Dagger factory for the KeyModule map value of SafeVerifyViewModel. get() boxes provide(), which
 * delegates to KeyModule.provide(), so each call returns true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class SafeVerifyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Stateless, so all callers share the single holder instance.
   */
  public static SafeVerifyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SafeVerifyViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SafeVerifyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SafeVerifyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
