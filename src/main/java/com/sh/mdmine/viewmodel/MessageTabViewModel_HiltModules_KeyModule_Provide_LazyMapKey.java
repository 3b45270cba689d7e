/*
 * MessageTabViewModel's qualified name, the lazy class key string for KeyModule.provide.
 */
package com.sh.mdmine.viewmodel;

public final class MessageTabViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MessageTabViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MessageTabViewModel";
}
