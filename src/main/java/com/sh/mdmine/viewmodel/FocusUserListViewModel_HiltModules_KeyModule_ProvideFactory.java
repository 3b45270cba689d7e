/*
 * Supplies the boxed true flag from FocusUserListViewModel_HiltModules.KeyModule through one
 * shared, lazily created factory object.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class FocusUserListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FocusUserListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialized on first use, so every caller receives the same single
    // instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FocusUserListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FocusUserListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FocusUserListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
