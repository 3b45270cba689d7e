/*
 * Holds the class name string used as the key for the BindsModule entry.
 */
package com.sh.mutimedia.viewmodel;

public final class VideoPreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mutimedia.viewmodel.VideoPreviewViewModel";

  static VideoPreviewViewModel keepFieldType;
}
