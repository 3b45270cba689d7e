/*
 * Presents KeyModule's constant true as a Dagger Factory of Boolean. One shared instance is
 * created lazily by the holder class, and get returns provide's boolean, boxed.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.Factory;

public final class FindGameViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FindGameViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FindGameViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FindGameViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FindGameViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
