package com.sh.mdmine.viewmodel;

/**
 * Holds the class name used as the key of a {@link dagger.multibindings.LazyClassKey}.
 */
public final class MapStoreDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MapStoreDetailViewModel keepFieldType;

  /**
   * Must match the fully qualified class name exactly.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MapStoreDetailViewModel";
}
