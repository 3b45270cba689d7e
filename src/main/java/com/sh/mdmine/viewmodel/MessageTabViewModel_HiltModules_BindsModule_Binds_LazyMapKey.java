/*
 * MessageTabViewModel's qualified name, used as the lazy class key string for BindsModule.binds.
 */
package com.sh.mdmine.viewmodel;

public final class MessageTabViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MessageTabViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MessageTabViewModel";
}
