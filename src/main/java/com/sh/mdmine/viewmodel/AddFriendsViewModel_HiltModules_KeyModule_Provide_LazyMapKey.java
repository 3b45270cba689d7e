package com.sh.mdmine.viewmodel;

public final class AddFriendsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal AddFriendsViewModel's fully qualified name for the lookup to match.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.AddFriendsViewModel";

  // Holds a reference to the key class type.
  static AddFriendsViewModel keepFieldType;
}
