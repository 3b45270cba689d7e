/*
 * Supplies the string key naming VideoPlaySettingViewModel for the BindsModule map entry.
 */
package com.sh.mdmine.viewmodel;

public final class VideoPlaySettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.VideoPlaySettingViewModel";

  static VideoPlaySettingViewModel keepFieldType;
}
