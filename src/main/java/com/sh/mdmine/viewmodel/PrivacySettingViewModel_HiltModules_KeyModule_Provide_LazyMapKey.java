package com.sh.mdmine.viewmodel;

/**
 * A class to hold the {@link com.sh.mdmine.viewmodel.PrivacySettingViewModel} class for
 * {@link dagger.multibindings.LazyClassKey}.
 */
public final class PrivacySettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PrivacySettingViewModel keepFieldType;

  /**
   * Must equal PrivacySettingViewModel's fully qualified name, or the key misses its class.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.PrivacySettingViewModel";
}
