package com.sh.mdmine.viewmodel;

/**
 * Holds the class name used as the key of a {@link dagger.multibindings.LazyClassKey}.
 */
public final class MallDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MallDetailViewModel keepFieldType;

  /**
   * Must stay equal to the key class's fully qualified name.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MallDetailViewModel";
}
