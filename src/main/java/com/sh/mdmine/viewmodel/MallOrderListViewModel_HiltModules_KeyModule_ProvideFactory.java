/*
 * Produces the true value that KeyModule contributes. get calls provide, provide calls
 * KeyModule.provide, and the boolean is boxed on return, so every get gives Boolean.TRUE.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class MallOrderListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MallOrderListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MallOrderListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialization-on-demand holder: INSTANCE is created when create first touches this class, and
   * every later create returns that same object.
   */
  private static final class InstanceHolder {
    static final MallOrderListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MallOrderListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
