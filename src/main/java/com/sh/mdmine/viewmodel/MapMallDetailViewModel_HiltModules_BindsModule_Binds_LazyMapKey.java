package com.sh.mdmine.viewmodel;

/**
 * Holds the class name used as the key of a {@link dagger.multibindings.LazyClassKey}.
 */
public final class MapMallDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MapMallDetailViewModel keepFieldType;

  /**
   * Must equal MapMallDetailViewModel's fully qualified name.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MapMallDetailViewModel";
}
