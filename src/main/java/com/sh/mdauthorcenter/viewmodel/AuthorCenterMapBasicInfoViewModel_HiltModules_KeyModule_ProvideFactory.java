/*
 * Dagger factory for the KeyModule's boolean map entry. get() boxes the value from
 * KeyModule.provide(), which always returns true, and create() hands out one shared instance.
 */
package com.sh.mdauthorcenter.viewmodel;

import dagger.internal.Factory;

public final class AuthorCenterMapBasicInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AuthorCenterMapBasicInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AuthorCenterMapBasicInfoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazily created singleton; the factory holds no state, so one instance serves every caller.
   */
  private static final class InstanceHolder {
    static final AuthorCenterMapBasicInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuthorCenterMapBasicInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
