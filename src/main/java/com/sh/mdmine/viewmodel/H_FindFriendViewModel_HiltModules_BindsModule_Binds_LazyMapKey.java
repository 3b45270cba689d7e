/*
 * Names the ViewModel class as a string key; keepFieldType keeps its type referenced.
 */
package com.sh.mdmine.viewmodel;

public final class H_FindFriendViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.H_FindFriendViewModel";

  static H_FindFriendViewModel keepFieldType;
}
