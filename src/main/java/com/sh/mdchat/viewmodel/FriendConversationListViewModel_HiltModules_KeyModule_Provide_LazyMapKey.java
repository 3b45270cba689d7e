/*
 * Same class name string and typed static field, kept for the KeyModule map entry.
 */
package com.sh.mdchat.viewmodel;

public final class FriendConversationListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FriendConversationListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdchat.viewmodel.FriendConversationListViewModel";

}
