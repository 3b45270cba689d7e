/*
 * Exposes the property management view model's KeyModule.provide result as a Dagger Factory of
 * Boolean: get boxes what the static provide returns, and create hands back one shared instance.
 */
package com.sh.mdauthorcenter.viewmodel;

import dagger.internal.Factory;

public final class PropManagementPageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PropManagementPageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PropManagementPageViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loaded only when create first runs, so the shared factory is built lazily, once.
   */
  private static final class InstanceHolder {
    static final PropManagementPageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PropManagementPageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
