package com.sh.mdmine.viewmodel;

public final class AddFriendsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must match the key class's fully qualified name exactly, or lookup fails.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.AddFriendsViewModel";

  // Holds a reference to the key class type.
  static AddFriendsViewModel keepFieldType;
}
