package com.sh.mdmine.viewmodel;

/**
 * Holds the class name used as the key of a {@link dagger.multibindings.LazyClassKey}.
 */
public final class MallOrderListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MallOrderListViewModel keepFieldType;

  /**
   * Must match the fully qualified name of MallOrderListViewModel exactly.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MallOrderListViewModel";
}
