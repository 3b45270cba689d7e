/*
 * Presents KeyModule's flag as a Factory. get() boxes provide(), which forwards to
 * KeyModule.provide() and is always true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class FansListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  @SuppressWarnings("deprecation")
  public Boolean get() {
    return provide();
  }

  public static FansListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FansListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is set up on the first create() call through this holder. A single copy suffices
   * because the factory keeps no state.
   */
  private static final class InstanceHolder {
    static final FansListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FansListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
