package com.sh.mdmap.viewmodel;

public final class MapCommentViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  // Keeps the key class referenced so it survives shrinking.
  static MapCommentViewModel keepFieldType;

  /**
   * Must equal the fully qualified name of the key class, or a lookup by name misses.
   */
  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.MapCommentViewModel";
}
