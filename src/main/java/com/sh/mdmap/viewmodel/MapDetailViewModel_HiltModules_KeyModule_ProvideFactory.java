/*
 * Dagger Factory for the Boolean binding in MapDetailViewModel's KeyModule; get and provide both
 * return the constant true from KeyModule.provide.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.Factory;

public final class MapDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This holder class delays creating the single shared instance until create is first called, and
   * JVM class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final MapDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
