/*
 * Offers the KeyModule boolean for PrivacySettingViewModel as one shared Factory. create always
 * returns the holder's lazily built instance, and get boxes the result that provide forwards.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PrivacySettingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
