package com.sh.mdmine.viewmodel;

/**
 * Holds the class name used as the key of a {@link dagger.multibindings.LazyClassKey}.
 */
public final class MallDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field ties this key holder to the class it names.
   */
  static MallDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MallDetailViewModel";
}
