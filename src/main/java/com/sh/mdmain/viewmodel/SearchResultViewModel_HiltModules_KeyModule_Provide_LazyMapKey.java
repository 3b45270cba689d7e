/*
 * Holds SearchResultViewModel's class name for the KeyModule lazy map key, with a static field
 * keeping that type referenced.
 */
package com.sh.mdmain.viewmodel;

public final class SearchResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmain.viewmodel.SearchResultViewModel";

  static SearchResultViewModel keepFieldType;
}
