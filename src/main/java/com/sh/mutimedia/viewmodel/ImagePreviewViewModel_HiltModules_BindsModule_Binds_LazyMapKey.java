/*
 * Holds the class name string that keys the BindsModule binding in the lazy map.
 */
package com.sh.mutimedia.viewmodel;

public final class ImagePreviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mutimedia.viewmodel.ImagePreviewViewModel";

  static ImagePreviewViewModel keepFieldType;
}
