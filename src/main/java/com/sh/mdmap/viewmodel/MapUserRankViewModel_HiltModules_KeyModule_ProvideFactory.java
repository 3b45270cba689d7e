/*
 * Dagger Factory for the Boolean binding in MapUserRankViewModel's KeyModule; get and provide both
 * return true from KeyModule.provide.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.Factory;

public final class MapUserRankViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapUserRankViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapUserRankViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder delays creating the single shared instance until create first touches it, with
   * thread safety from JVM class initialization.
   */
  private static final class InstanceHolder {
    static final MapUserRankViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapUserRankViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
