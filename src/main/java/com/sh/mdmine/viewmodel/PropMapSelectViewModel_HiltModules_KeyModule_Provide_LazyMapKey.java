package com.sh.mdmine.viewmodel;

/**
 * A class to hold the {@link com.sh.mdmine.viewmodel.PropMapSelectViewModel} class for
 * {@link dagger.multibindings.LazyClassKey}.
 */
public final class PropMapSelectViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PropMapSelectViewModel keepFieldType;

  /**
   * Must equal PropMapSelectViewModel's fully qualified name, or the key misses its class.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.PropMapSelectViewModel";
}
