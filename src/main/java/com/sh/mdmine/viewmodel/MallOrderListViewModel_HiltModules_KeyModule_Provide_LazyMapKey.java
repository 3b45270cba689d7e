package com.sh.mdmine.viewmodel;

/**
 * Holds the class name used as the key of a {@link dagger.multibindings.LazyClassKey}.
 */
public final class MallOrderListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MallOrderListViewModel keepFieldType;

  /**
   * The string key; it must equal the class's fully qualified name.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MallOrderListViewModel";
}
