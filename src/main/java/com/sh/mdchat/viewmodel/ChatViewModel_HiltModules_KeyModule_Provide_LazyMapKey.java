/*
 * Key holder for the KeyModule entry, mirroring the BindsModule one field for field.
 */
package com.sh.mdchat.viewmodel;

public final class ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ChatViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdchat.viewmodel.ChatViewModel";

}
