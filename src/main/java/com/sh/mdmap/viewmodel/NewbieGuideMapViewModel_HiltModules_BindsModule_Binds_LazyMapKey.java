/*
 * Holds NewbieGuideMapViewModel's class name as the string map key for its binding, and keeps its
 * type referenced.
 */
package com.sh.mdmap.viewmodel;

public final class NewbieGuideMapViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NewbieGuideMapViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.NewbieGuideMapViewModel";
}
