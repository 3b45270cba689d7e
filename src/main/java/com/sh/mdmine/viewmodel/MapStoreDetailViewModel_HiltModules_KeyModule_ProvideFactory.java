/*
 * Supplies KeyModule's Boolean entry for MapStoreDetailViewModel by delegating to
 * KeyModule.provide; create returns one shared stateless instance.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class MapStoreDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapStoreDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapStoreDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built lazily on the first create call; JVM class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final MapStoreDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapStoreDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
