package com.sh.mdmine.viewmodel;

/**
 * Holds the class name used as the key of a {@link dagger.multibindings.LazyClassKey}.
 */
public final class MallViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MallViewModel keepFieldType;

  /**
   * Key string; it must match the class's full name exactly.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MallViewModel";
}
