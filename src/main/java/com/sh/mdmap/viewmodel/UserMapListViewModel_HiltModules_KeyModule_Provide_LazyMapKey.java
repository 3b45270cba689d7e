/*
 * Holds UserMapListViewModel's class name as the string key for the marker entry, and keeps its
 * type referenced.
 */
package com.sh.mdmap.viewmodel;

public final class UserMapListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static UserMapListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.UserMapListViewModel";
}
