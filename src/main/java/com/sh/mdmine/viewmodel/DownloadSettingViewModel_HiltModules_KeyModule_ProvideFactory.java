/*
 * Serves KeyModule's flag through a Factory: get() boxes the result of provide(), which returns
 * KeyModule.provide() and is always true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class DownloadSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  @SuppressWarnings("deprecation")
  public Boolean get() {
    return provide();
  }

  public static DownloadSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DownloadSettingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built when create() first touches this holder. The factory has no state, so one
   * shared instance serves every caller.
   */
  private static final class InstanceHolder {
    static final DownloadSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DownloadSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
