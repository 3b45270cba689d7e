package com.sh.mdmine.viewmodel;

/**
 * A class to hold the {@link com.sh.mdmine.viewmodel.PushSettingViewModel} class for
 * {@link dagger.multibindings.LazyClassKey}.
 */
public final class PushSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PushSettingViewModel keepFieldType;

  /**
   * Must equal PushSettingViewModel's fully qualified name, or the key misses its class.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.PushSettingViewModel";
}
