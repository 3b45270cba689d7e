/*
 * Holds the fully qualified class name that keys FriendCenterViewModel's ViewModel binding; it
 * must track renames of the class.
 */
package com.sh.mdmine.viewmodel;

public final class FriendCenterViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FriendCenterViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.FriendCenterViewModel";
}
