/*
 * Pairs the MapCommentDetailViewModel lazy key name with a field of that type.
 */
package com.sh.mdmap.viewmodel;

public final class MapCommentDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.MapCommentDetailViewModel";

  static MapCommentDetailViewModel keepFieldType;
}
