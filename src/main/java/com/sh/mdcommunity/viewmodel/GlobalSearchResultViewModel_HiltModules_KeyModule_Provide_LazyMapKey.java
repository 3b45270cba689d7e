/*
 * Holds the lazy key name string for KeyModule.provide and a field typed as
 * GlobalSearchResultViewModel.
 */
package com.sh.mdcommunity.viewmodel;

public final class GlobalSearchResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static GlobalSearchResultViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.GlobalSearchResultViewModel";
}
