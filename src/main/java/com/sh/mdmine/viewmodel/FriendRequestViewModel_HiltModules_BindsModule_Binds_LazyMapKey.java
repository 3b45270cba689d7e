/*
 * Holds the fully qualified class name that keys FriendRequestViewModel's ViewModel binding.
 */
package com.sh.mdmine.viewmodel;

public final class FriendRequestViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FriendRequestViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.FriendRequestViewModel";
}
