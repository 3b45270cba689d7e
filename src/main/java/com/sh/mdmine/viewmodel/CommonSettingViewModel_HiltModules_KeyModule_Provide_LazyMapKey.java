package com.sh.mdmine.viewmodel;

public final class CommonSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field keeps the name string tied to the class.
   */
  static CommonSettingViewModel keepFieldType;

  /**
   * Fully qualified class name used as the lazy class key for {@link CommonSettingViewModel}.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.CommonSettingViewModel";
}
