/*
 * Stateless Factory<Boolean> for BlackUserViewModel's key entry. A single instance is created
 * lazily by the InstanceHolder class, and get() returns the boxed result of KeyModule.provide(),
 * which is true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class BlackUserViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BlackUserViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BlackUserViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BlackUserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BlackUserViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
