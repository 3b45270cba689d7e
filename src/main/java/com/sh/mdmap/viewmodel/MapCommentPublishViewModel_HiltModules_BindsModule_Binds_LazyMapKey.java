/*
 * Pairs the MapCommentPublishViewModel lazy key name with a field of that type.
 */
package com.sh.mdmap.viewmodel;

public final class MapCommentPublishViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.MapCommentPublishViewModel";

  static MapCommentPublishViewModel keepFieldType;
}
