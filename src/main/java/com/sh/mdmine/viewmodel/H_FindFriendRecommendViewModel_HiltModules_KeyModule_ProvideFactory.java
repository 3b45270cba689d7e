/*
 * Dagger factory for the KeyModule entry: get returns KeyModule.provide's constant true as a
 * Boolean.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class H_FindFriendRecommendViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static H_FindFriendRecommendViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return H_FindFriendRecommendViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: one INSTANCE is created when create first loads this class, and every create call
   * returns it.
   */
  private static final class InstanceHolder {
    static final H_FindFriendRecommendViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new H_FindFriendRecommendViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
