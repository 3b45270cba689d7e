package com.sh.mdmine.viewmodel;

/**
 * A class to hold the {@link com.sh.mdmine.viewmodel.PayResultViewModel} class for
 * {@link dagger.multibindings.LazyClassKey}.
 */
public final class PayResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PayResultViewModel keepFieldType;

  /**
   * Must equal PayResultViewModel's fully qualified name, or the key misses its class.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.PayResultViewModel";
}
