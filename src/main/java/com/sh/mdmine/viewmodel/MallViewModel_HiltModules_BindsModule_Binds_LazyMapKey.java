package com.sh.mdmine.viewmodel;

/**
 * Holds the class name used as the key of a {@link dagger.multibindings.LazyClassKey}.
 */
public final class MallViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MallViewModel keepFieldType;

  /**
   * Must equal the fully qualified name of MallViewModel.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MallViewModel";
}
