/*
 * Supplies the string key naming VideoPlaySettingViewModel for the KeyModule map entry.
 */
package com.sh.mdmine.viewmodel;

public final class VideoPlaySettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.VideoPlaySettingViewModel";

  static VideoPlaySettingViewModel keepFieldType;
}
