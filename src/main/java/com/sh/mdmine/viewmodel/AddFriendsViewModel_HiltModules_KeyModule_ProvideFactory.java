/*
 * Supplies AddFriendsViewModel's Boolean map entry. The factory holds no state, so create() always
 * returns the single holder instance. Both get() and provide() end at KeyModule.provide(), which
 * returns true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class AddFriendsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddFriendsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddFriendsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AddFriendsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddFriendsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
