/*
 * Stores the keyed class's name as a string, with a field typed to that class.
 */
package com.sh.mdmine.viewmodel;

public final class FocusCommunityListViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  static FocusCommunityListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.FocusCommunityListViewModel";
}
