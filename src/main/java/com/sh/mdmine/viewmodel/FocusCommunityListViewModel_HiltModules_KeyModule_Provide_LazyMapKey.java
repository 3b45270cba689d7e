/*
 * Holds the fully qualified class name used as FocusCommunityListViewModel's lazy map key.
 */
package com.sh.mdmine.viewmodel;

public final class FocusCommunityListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FocusCommunityListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.FocusCommunityListViewModel";
}
