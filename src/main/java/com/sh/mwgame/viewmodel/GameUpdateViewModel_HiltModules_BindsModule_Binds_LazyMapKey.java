/*
 * Stores GameUpdateViewModel's fully qualified class name as the string key for BindsModule's map
 * entry.
 */
package com.sh.mwgame.viewmodel;

public final class GameUpdateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static GameUpdateViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mwgame.viewmodel.GameUpdateViewModel";
}
