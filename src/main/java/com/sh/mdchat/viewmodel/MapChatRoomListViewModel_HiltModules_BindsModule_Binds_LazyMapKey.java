/*
 * Pairs the MapChatRoomListViewModel fully qualified class name with an unassigned static field of
 * that type.
 */
package com.sh.mdchat.viewmodel;

public final class MapChatRoomListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdchat.viewmodel.MapChatRoomListViewModel";

  static MapChatRoomListViewModel keepFieldType;
}
