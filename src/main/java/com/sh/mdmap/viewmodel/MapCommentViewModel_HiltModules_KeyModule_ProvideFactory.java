/*
 * Dagger Factory for KeyModule's Boolean binding: get and provide both forward to
 * KeyModule.provide, so every call yields true.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.Factory;

public final class MapCommentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapCommentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapCommentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built only when create first touches this class, and JVM class initialization
   * makes that thread-safe, so all callers share one object.
   */
  private static final class InstanceHolder {
    static final MapCommentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapCommentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
