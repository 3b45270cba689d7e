/*
 * Dagger factory for the KeyModule map value of RealNameVerifyViewModel. get() boxes provide(),
 * which returns KeyModule.provide(), so every call yields true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class RealNameVerifyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * The factory is stateless, so one holder-created instance is shared, and the JVM builds it on
   * first access.
   */
  public static RealNameVerifyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RealNameVerifyViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final RealNameVerifyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RealNameVerifyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
