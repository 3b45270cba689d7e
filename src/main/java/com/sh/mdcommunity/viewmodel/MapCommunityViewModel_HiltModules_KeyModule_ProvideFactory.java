/*
 * Returns the constant true of MapCommunityViewModel's KeyModule, either through a singleton
 * Factory<Boolean> from create() or through the static provide().
 */
package com.sh.mdcommunity.viewmodel;

import dagger.internal.Factory;

public final class MapCommunityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MapCommunityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MapCommunityViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Made the first time create() loads InstanceHolder, then reused on later calls.
     */
    static final MapCommunityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapCommunityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
