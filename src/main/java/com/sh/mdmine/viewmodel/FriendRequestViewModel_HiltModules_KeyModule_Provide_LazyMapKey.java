/*
 * Holds the fully qualified class name that keys the flag entry for FriendRequestViewModel.
 */
package com.sh.mdmine.viewmodel;

public final class FriendRequestViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FriendRequestViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.FriendRequestViewModel";
}
