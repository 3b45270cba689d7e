/*
 * Holds the fully qualified class name that keys the flag entry for FriendCenterViewModel.
 */
package com.sh.mdmine.viewmodel;

public final class FriendCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FriendCenterViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.FriendCenterViewModel";
}
