/*
 * Serves the SelectCommunityViewModel KeyModule flag as a Boolean factory. create() returns a
 * single shared instance, and get() boxes the value provide() obtains from KeyModule.
 */
package com.sh.mdcommunity.viewmodel;

import dagger.internal.Factory;

public final class SelectCommunityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SelectCommunityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SelectCommunityViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized once, when create() first reads INSTANCE, so that object is reused
   * by every caller.
   */
  private static final class InstanceHolder {
    static final SelectCommunityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SelectCommunityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
