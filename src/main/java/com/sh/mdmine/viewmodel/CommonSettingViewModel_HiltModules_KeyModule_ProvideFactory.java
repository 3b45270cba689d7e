/*
 * Presents KeyModule's constant true for CommonSettingViewModel as a Factory of Boolean. create()
 * returns the shared holder instance, and get() autoboxes provide().
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class CommonSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommonSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommonSettingViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first use, so INSTANCE is created exactly once.
   */
  private static final class InstanceHolder {
    static final CommonSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommonSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
