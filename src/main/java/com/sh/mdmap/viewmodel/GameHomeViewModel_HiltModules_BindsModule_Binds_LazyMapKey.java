/*
 * Pairs the GameHomeViewModel lazy key name with a field of that type.
 */
package com.sh.mdmap.viewmodel;

public final class GameHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.GameHomeViewModel";

  static GameHomeViewModel keepFieldType;
}
