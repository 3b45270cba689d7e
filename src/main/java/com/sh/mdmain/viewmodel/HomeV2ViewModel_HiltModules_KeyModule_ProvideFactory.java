package com.sh.mdmain.viewmodel;

import dagger.internal.Factory;

/**
 * Turns KeyModule's constant true into a Dagger factory. A single shared instance comes from
 * create, and get and provide both delegate to HomeV2ViewModel_HiltModules.KeyModule.provide.
 */
public final class HomeV2ViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HomeV2ViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HomeV2ViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final HomeV2ViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeV2ViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
