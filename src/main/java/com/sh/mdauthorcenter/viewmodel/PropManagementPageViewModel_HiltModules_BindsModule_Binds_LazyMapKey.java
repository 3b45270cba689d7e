/*
 * Fully qualified class name used as the lazy map key of BindsModule.binds.
 */
package com.sh.mdauthorcenter.viewmodel;

public final class PropManagementPageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PropManagementPageViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdauthorcenter.viewmodel.PropManagementPageViewModel";
}
