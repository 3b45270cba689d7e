/*
 * Holds ChatViewModel's qualified name string and a static field typed to that class.
 */
package com.sh.mdchat.viewmodel;

public final class ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ChatViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdchat.viewmodel.ChatViewModel";

}
