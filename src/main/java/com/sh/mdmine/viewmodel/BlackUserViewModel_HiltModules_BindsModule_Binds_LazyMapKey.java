package com.sh.mdmine.viewmodel;

public final class BlackUserViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must match BlackUserViewModel's fully qualified name exactly, or lookup fails.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.BlackUserViewModel";

  // Holds a reference to the key class type.
  static BlackUserViewModel keepFieldType;
}
