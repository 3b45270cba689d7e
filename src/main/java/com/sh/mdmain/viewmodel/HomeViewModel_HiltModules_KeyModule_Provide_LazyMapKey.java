package com.sh.mdmain.viewmodel;

/**
 * Holds HomeViewModel's fully qualified class name as the string for its lazy map key.
 */
public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmain.viewmodel.HomeViewModel";

  static HomeViewModel keepFieldType;
}
