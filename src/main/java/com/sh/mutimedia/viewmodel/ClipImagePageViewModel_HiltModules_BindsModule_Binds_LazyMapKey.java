/*
 * Holds the fully qualified class name that serves as the BindsModule entry's lazy map key.
 */
package com.sh.mutimedia.viewmodel;

public final class ClipImagePageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mutimedia.viewmodel.ClipImagePageViewModel";

  static ClipImagePageViewModel keepFieldType;
}
