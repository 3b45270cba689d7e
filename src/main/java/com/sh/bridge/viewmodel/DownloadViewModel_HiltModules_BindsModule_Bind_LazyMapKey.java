/*
 * Stores DownloadViewModel's class name as the string for the BindsModule lazy map key.
 */
package com.sh.bridge.viewmodel;

public final class DownloadViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.bridge.viewmodel.DownloadViewModel";

  @SuppressWarnings("unused")
  static DownloadViewModel keepFieldType;
}
