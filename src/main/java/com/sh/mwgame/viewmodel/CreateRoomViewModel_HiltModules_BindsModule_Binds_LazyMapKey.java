/*
 * Keeps the fully qualified class name of CreateRoomViewModel as the string key for BindsModule's
 * entry.
 */
package com.sh.mwgame.viewmodel;

public final class CreateRoomViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CreateRoomViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mwgame.viewmodel.CreateRoomViewModel";
}
