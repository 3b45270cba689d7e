/*
 * Key holder for the KeyModule entry: the class name string and a typed field.
 */
package com.sh.mdchat.viewmodel;

public final class CommonChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CommonChatViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdchat.viewmodel.CommonChatViewModel";

}
