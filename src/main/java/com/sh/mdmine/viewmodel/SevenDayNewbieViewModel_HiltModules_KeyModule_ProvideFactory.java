/*
 * Wraps SevenDayNewbieViewModel_HiltModules.KeyModule.provide, which returns true, as a Dagger
 * Factory of Boolean. get boxes that value, and create returns the single instance that
 * InstanceHolder builds on first access.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class SevenDayNewbieViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SevenDayNewbieViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SevenDayNewbieViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SevenDayNewbieViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SevenDayNewbieViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
