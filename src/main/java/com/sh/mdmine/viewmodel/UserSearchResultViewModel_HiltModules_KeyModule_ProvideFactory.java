/*
 * Adapts KeyModule.provide() to the Factory of Boolean interface, and get() boxes the constant
 * true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class UserSearchResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserSearchResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserSearchResultViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on the first read of INSTANCE in create(). That gives one lazily
   * built, thread-safe shared factory.
   */
  private static final class InstanceHolder {
    static final UserSearchResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserSearchResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
