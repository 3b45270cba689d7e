/*
 * Returns the constant true from CommunityDiscoverViewModel's KeyModule, either through the shared
 * Factory<Boolean> from create() or through the static provide().
 */
package com.sh.mdcommunity.viewmodel;

import dagger.internal.Factory;

public final class CommunityDiscoverViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommunityDiscoverViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommunityDiscoverViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built on first access of InstanceHolder, which happens in create(), so a single instance
     * serves every caller.
     */
    static final CommunityDiscoverViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommunityDiscoverViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
