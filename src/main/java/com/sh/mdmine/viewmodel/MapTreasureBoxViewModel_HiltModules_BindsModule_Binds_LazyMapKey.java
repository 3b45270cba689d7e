/*
 * Stores MapTreasureBoxViewModel's qualified name, the lazy class key string for
 * BindsModule.binds.
 */
package com.sh.mdmine.viewmodel;

public final class MapTreasureBoxViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MapTreasureBoxViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MapTreasureBoxViewModel";
}
