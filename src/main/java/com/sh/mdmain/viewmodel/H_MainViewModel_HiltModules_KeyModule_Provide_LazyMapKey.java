package com.sh.mdmain.viewmodel;

/**
 * Holds H_MainViewModel's fully qualified class name as the string for its lazy map key.
 */
public final class H_MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmain.viewmodel.H_MainViewModel";

  static H_MainViewModel keepFieldType;
}
