/*
 * Same class name string and typed static field as the BindsModule key holder, here for the
 * KeyModule entry.
 */
package com.sh.mdchat.viewmodel;

public final class AddMapChatRoomViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AddMapChatRoomViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdchat.viewmodel.AddMapChatRoomViewModel";

}
