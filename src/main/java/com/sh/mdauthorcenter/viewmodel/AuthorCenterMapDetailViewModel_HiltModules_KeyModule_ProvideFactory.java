/*
 * Dagger factory for the detail view model's KeyModule entry. get() boxes KeyModule.provide(),
 * which always returns true, and create() returns a single shared instance.
 */
package com.sh.mdauthorcenter.viewmodel;

import dagger.internal.Factory;

public final class AuthorCenterMapDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AuthorCenterMapDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AuthorCenterMapDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating INSTANCE until create() is first called.
   */
  private static final class InstanceHolder {
    static final AuthorCenterMapDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuthorCenterMapDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
