/*
 * Pairs the MapBasicInfoViewModel lazy key name with a field of that type.
 */
package com.sh.mdmap.viewmodel;

public final class MapBasicInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.MapBasicInfoViewModel";

  static MapBasicInfoViewModel keepFieldType;
}
