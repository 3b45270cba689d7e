/*
 * Stores AuthorMapListViewModel's fully qualified name as the string key used for KeyModule's
 * entry.
 */
package com.sh.mdmap.viewmodel;

public final class AuthorMapListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.AuthorMapListViewModel";

  static AuthorMapListViewModel keepFieldType;
}
