/*
 * Holds the fully qualified class name that keys the factory binding; it must change whenever the
 * class is renamed or moved.
 */
package com.sh.mdmine.viewmodel;

public final class FocusMapListViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  static FocusMapListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.FocusMapListViewModel";
}
