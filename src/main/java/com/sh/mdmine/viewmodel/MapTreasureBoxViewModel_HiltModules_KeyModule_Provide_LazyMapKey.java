/*
 * Stores MapTreasureBoxViewModel's qualified name, the lazy class key string for
 * KeyModule.provide.
 */
package com.sh.mdmine.viewmodel;

public final class MapTreasureBoxViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MapTreasureBoxViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MapTreasureBoxViewModel";
}
