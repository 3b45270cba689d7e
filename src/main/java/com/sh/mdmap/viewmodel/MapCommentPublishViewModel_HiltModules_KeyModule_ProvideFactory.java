/*
 * Supplies KeyModule's true marker as a Boolean Factory, shared as one instance that is created
 * lazily.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.Factory;

public final class MapCommentPublishViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapCommentPublishViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The first call loads InstanceHolder, so its single instance is made on that call under the
    // JVM's thread-safe class initialization.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapCommentPublishViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MapCommentPublishViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapCommentPublishViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
