package com.sh.mdmap.viewmodel;

public final class MapUserRankViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps the key class referenced so it survives shrinking.
  static MapUserRankViewModel keepFieldType;

  /**
   * Must equal the fully qualified name of the key class, or a lookup by name misses.
   */
  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.MapUserRankViewModel";
}
