/*
 * Dagger factory for the test map KeyModule entry. get() boxes the constant true from
 * KeyModule.provide(), and create() serves one lazily held instance.
 */
package com.sh.mdauthorcenter.viewmodel;

import dagger.internal.Factory;

public final class AuthorCenterTestMapViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AuthorCenterTestMapViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AuthorCenterTestMapViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AuthorCenterTestMapViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuthorCenterTestMapViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
