package com.sh.mdmine.viewmodel;

public final class CommonSettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed field links the key string to the class it names.
   */
  static CommonSettingViewModel keepFieldType;

  /**
   * Fully qualified class name used as the lazy class key for {@link CommonSettingViewModel}.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.CommonSettingViewModel";
}
