/*
 * Pairs the view model's qualified class name string with a static field of its type.
 */
package com.sh.mdchat.viewmodel;

public final class AddMapChatRoomViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AddMapChatRoomViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdchat.viewmodel.AddMapChatRoomViewModel";

}
