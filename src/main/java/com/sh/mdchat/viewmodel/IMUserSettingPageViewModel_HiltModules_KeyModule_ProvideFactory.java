/*
 * Presents KeyModule.provide, which returns true, as a Dagger Factory of Boolean; get boxes the
 * result and create hands back one shared instance initialized lazily in InstanceHolder.
 */
package com.sh.mdchat.viewmodel;

import dagger.internal.Factory;

public final class IMUserSettingPageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IMUserSettingPageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IMUserSettingPageViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final IMUserSettingPageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IMUserSettingPageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
