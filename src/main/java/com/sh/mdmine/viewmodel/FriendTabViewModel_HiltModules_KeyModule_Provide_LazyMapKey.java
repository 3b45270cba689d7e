/*
 * Holds the fully qualified class name that keys the flag entry for FriendTabViewModel.
 */
package com.sh.mdmine.viewmodel;

public final class FriendTabViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FriendTabViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.FriendTabViewModel";
}
