package com.sh.mdmine.viewmodel;

public final class BlackUserViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the key class's fully qualified name for the lookup to match.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.BlackUserViewModel";

  // Holds a reference to the key class type.
  static BlackUserViewModel keepFieldType;
}
