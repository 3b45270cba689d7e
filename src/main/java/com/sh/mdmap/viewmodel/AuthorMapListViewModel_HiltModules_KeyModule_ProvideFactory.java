/*
 * Wraps KeyModule's constant true as a Dagger Factory of Boolean. create always returns one shared
 * instance held in a lazily loaded holder class, and get boxes the boolean that provide returns.
 */
package com.sh.mdmap.viewmodel;

import dagger.internal.Factory;

public final class AuthorMapListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AuthorMapListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AuthorMapListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AuthorMapListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuthorMapListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
