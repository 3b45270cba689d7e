/*
 * Holds the fully qualified class name that keys FriendTabViewModel's ViewModel binding.
 */
package com.sh.mdmine.viewmodel;

public final class FriendTabViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FriendTabViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.FriendTabViewModel";
}
