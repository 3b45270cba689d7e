/*
 * Holds the fully qualified class name that keys the flag entry for FocusMapListViewModel.
 */
package com.sh.mdmine.viewmodel;

public final class FocusMapListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FocusMapListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.FocusMapListViewModel";
}
