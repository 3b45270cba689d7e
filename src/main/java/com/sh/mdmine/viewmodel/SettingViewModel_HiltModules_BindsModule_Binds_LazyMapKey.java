/*
 * Names SettingViewModel as a string map key, with a field of its type.
 */
package com.sh.mdmine.viewmodel;

public final class SettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.SettingViewModel";

  static SettingViewModel keepFieldType;
}
