/*
 * Holds MessageCenterViewModel's qualified name as the lazy class key string for
 * KeyModule.provide.
 */
package com.sh.mdmine.viewmodel;

public final class MessageCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MessageCenterViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MessageCenterViewModel";
}
