/*
 * Holds RoomListViewModel's fully qualified class name as the string key for BindsModule's bind
 * entry.
 */
package com.sh.mwgame.viewmodel;

public final class RoomListViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  static RoomListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mwgame.viewmodel.RoomListViewModel";
}
