/*
 * Keeps FriendConversationListViewModel's qualified class name as a string next to a static field
 * of that type.
 */
package com.sh.mdchat.viewmodel;

public final class FriendConversationListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FriendConversationListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdchat.viewmodel.FriendConversationListViewModel";

}
