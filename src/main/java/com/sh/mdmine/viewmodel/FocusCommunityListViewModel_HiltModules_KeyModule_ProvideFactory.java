/*
 * Supplies the boxed true value that FocusCommunityListViewModel_HiltModules.KeyModule contributes
 * to the injector's class-keyed map, through one shared factory object.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class FocusCommunityListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FocusCommunityListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the shared instance; the JVM initializes the holder class on first use, so it is
    // built lazily and once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FocusCommunityListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FocusCommunityListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FocusCommunityListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
