/*
 * Holds the fully qualified class name that keys the flag entry for FocusUserListViewModel.
 */
package com.sh.mdmine.viewmodel;

public final class FocusUserListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FocusUserListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.FocusUserListViewModel";
}
