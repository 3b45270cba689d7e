package com.sh.mdmine.viewmodel;

/**
 * A class to hold the {@link com.sh.mdmine.viewmodel.PrivacySettingViewModel} class for
 * {@link dagger.multibindings.LazyClassKey}.
 */
public final class PrivacySettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PrivacySettingViewModel keepFieldType;

  /**
   * String key naming PrivacySettingViewModel; must match its fully qualified class name.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.PrivacySettingViewModel";
}
