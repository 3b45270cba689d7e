/*
 * Dagger Factory for the Boolean binding in MapTaskViewModel's KeyModule; get and provide both
 * return true from KeyModule.provide.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.Factory;

public final class MapTaskViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapTaskViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapTaskViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The shared instance is created lazily on first use of create, and JVM class initialization
   * makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final MapTaskViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapTaskViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
