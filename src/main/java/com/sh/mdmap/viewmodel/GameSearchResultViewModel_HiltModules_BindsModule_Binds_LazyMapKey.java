/*
 * Pairs the GameSearchResultViewModel lazy key name with a field of that type.
 */
package com.sh.mdmap.viewmodel;

public final class GameSearchResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.GameSearchResultViewModel";

  static GameSearchResultViewModel keepFieldType;
}
