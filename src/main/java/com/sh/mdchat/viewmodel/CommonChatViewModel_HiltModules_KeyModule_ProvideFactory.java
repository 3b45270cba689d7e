/*
 * Wraps KeyModule.provide, which always returns true, in a Dagger Factory of Boolean; get boxes
 * the value, and create returns a single instance built on first use via InstanceHolder.
 */
package com.sh.mdchat.viewmodel;

import dagger.internal.Factory;

public final class CommonChatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommonChatViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommonChatViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CommonChatViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommonChatViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
