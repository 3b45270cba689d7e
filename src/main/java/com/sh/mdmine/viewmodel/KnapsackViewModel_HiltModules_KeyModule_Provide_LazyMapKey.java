package com.sh.mdmine.viewmodel;

/**
 * Holds the view model class name used as the lazy class key.
 */
public final class KnapsackViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static KnapsackViewModel keepFieldType;

  /**
   * This must equal the keyed class's fully qualified name, or the lookup misses.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.KnapsackViewModel";
}
