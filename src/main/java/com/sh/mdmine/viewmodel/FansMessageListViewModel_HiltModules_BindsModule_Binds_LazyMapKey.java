/*
 * Stores the keyed class's name as a string, with a field typed to that class.
 */
package com.sh.mdmine.viewmodel;

public final class FansMessageListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FansMessageListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.FansMessageListViewModel";
}
