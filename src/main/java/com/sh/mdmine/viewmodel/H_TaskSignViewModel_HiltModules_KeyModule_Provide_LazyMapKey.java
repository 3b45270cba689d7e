package com.sh.mdmine.viewmodel;

/**
 * Holds the view model class name used as the lazy class key.
 */
public final class H_TaskSignViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static H_TaskSignViewModel keepFieldType;

  /**
   * This must equal the keyed class's fully qualified name, or the lookup misses.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.H_TaskSignViewModel";
}
