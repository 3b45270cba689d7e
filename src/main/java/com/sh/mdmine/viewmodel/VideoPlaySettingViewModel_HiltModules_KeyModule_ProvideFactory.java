/*
 * Exposes KeyModule.provide() as a Factory of Boolean, with get() boxing the constant true it
 * returns.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class VideoPlaySettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoPlaySettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VideoPlaySettingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization on the first read of INSTANCE makes this single shared factory lazy and
   * thread-safe.
   */
  private static final class InstanceHolder {
    static final VideoPlaySettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoPlaySettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
