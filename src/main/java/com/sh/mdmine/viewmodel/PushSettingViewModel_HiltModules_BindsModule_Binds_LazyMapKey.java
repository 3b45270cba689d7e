package com.sh.mdmine.viewmodel;

/**
 * A class to hold the {@link com.sh.mdmine.viewmodel.PushSettingViewModel} class for
 * {@link dagger.multibindings.LazyClassKey}.
 */
public final class PushSettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PushSettingViewModel keepFieldType;

  /**
   * String key naming PushSettingViewModel; must match its fully qualified class name.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.PushSettingViewModel";
}
