/*
 * String map key for SettingViewModel, plus a field of that type.
 */
package com.sh.mdmine.viewmodel;

public final class SettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.SettingViewModel";

  static SettingViewModel keepFieldType;
}
