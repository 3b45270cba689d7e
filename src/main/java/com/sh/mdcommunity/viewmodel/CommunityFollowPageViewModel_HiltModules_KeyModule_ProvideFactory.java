/*
 * Gives access to the true value of CommunityFollowPageViewModel's KeyModule as a singleton
 * Factory<Boolean> and as a static method; get() simply calls provide().
 */
package com.sh.mdcommunity.viewmodel;

import dagger.internal.Factory;

public final class CommunityFollowPageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommunityFollowPageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommunityFollowPageViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The instance is made when create() first touches this holder class.
     */
    static final CommunityFollowPageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommunityFollowPageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
