/*
 * Holds the fully qualified class name used as the KeyModule binding's lazy map key.
 */
package com.sh.mutimedia.viewmodel;

public final class ImageSelectorViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mutimedia.viewmodel.ImageSelectorViewModel";

  static ImageSelectorViewModel keepFieldType;
}
