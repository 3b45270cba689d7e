package com.sh.mdmine.viewmodel;

/**
 * Holds the class name used as the key of a {@link dagger.multibindings.LazyClassKey}.
 */
public final class MapGoodsDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MapGoodsDetailViewModel keepFieldType;

  /**
   * Key string that must equal the fully qualified class name.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MapGoodsDetailViewModel";
}
