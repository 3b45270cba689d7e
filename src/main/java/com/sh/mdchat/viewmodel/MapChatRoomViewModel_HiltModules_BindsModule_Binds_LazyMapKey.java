/*
 * Pairs the MapChatRoomViewModel fully qualified class name with an unassigned static field of
 * that type.
 */
package com.sh.mdchat.viewmodel;

public final class MapChatRoomViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdchat.viewmodel.MapChatRoomViewModel";

  static MapChatRoomViewModel keepFieldType;
}
