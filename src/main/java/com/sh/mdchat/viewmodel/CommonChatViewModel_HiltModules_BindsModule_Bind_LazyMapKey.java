/*
 * Qualified class name string plus a static field typed to CommonChatViewModel.
 */
package com.sh.mdchat.viewmodel;

public final class CommonChatViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  static CommonChatViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdchat.viewmodel.CommonChatViewModel";

}
