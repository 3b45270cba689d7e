/*
 * Supplies the Boolean map value for the RealNameCompleteViewModel class key as a Dagger factory,
 * where get() boxes the result of the static provide(), which forwards to the key module.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class RealNameCompleteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * The factory keeps no state, so every caller gets the same instance from the holder.
   */
  public static RealNameCompleteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RealNameCompleteViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final RealNameCompleteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RealNameCompleteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
