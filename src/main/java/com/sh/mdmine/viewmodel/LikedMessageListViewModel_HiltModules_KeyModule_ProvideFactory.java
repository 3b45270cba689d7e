/*
 * Wraps LikedMessageListViewModel's KeyModule.provide as a Dagger Boolean Factory. create always
 * returns the single instance held by InstanceHolder, which the JVM initializes on first access.
 * get boxes the constant true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class LikedMessageListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LikedMessageListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LikedMessageListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LikedMessageListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LikedMessageListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
