package com.sh.mdmine.viewmodel;

/**
 * Holds the class name used as the key of a {@link dagger.multibindings.LazyClassKey}.
 */
public final class MapGoodsDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MapGoodsDetailViewModel keepFieldType;

  /**
   * Must stay identical to the class's fully qualified name.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MapGoodsDetailViewModel";
}
