/*
 * Keeps the class name string for BindsModule.binds, plus a field typed as
 * GlobalSearchResultViewModel.
 */
package com.sh.mdcommunity.viewmodel;

public final class GlobalSearchResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static GlobalSearchResultViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.GlobalSearchResultViewModel";
}
