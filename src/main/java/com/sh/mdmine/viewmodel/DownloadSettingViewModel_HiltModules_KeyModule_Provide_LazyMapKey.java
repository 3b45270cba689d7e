/*
 * Holds the fully qualified name string matching the class in the key module's @LazyClassKey.
 */
package com.sh.mdmine.viewmodel;

public final class DownloadSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DownloadSettingViewModel keepFieldType = null;

  @SuppressWarnings("rawtypes")
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.DownloadSettingViewModel";
}
