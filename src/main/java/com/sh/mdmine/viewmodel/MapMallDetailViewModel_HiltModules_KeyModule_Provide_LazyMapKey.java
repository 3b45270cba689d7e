package com.sh.mdmine.viewmodel;

/**
 * Holds the class name used as the key of a {@link dagger.multibindings.LazyClassKey}.
 */
public final class MapMallDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MapMallDetailViewModel keepFieldType;

  /**
   * The class-name key; renaming the class requires this string to change too.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MapMallDetailViewModel";
}
