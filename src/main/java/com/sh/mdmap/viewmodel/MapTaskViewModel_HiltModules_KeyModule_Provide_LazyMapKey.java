package com.sh.mdmap.viewmodel;

public final class MapTaskViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the key class referenced so it survives shrinking.
  static MapTaskViewModel keepFieldType;

  /**
   * Must equal the fully qualified name of the key class, or a lookup by name misses.
   */
  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.MapTaskViewModel";
}
