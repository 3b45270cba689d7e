/*
 * Turns KeyModule.provide() into a Factory of Boolean, and get() boxes the constant true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class UserSpaceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UserSpaceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UserSpaceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized on the first create() call, with class loading guaranteeing that exactly one
   * shared instance exists.
   */
  private static final class InstanceHolder {
    static final UserSpaceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserSpaceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
