/*
 * Wraps the constant true from KeyModule.provide() in a Factory of Boolean, boxing it in get().
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class UserFocusViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserFocusViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserFocusViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is created on the first create() call, and class initialization guarantees that
   * every caller shares that one object.
   */
  private static final class InstanceHolder {
    static final UserFocusViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserFocusViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
