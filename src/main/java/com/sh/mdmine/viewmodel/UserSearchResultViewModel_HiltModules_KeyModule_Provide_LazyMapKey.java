/*
 * Provides the string key naming UserSearchResultViewModel for the KeyModule map entry.
 */
package com.sh.mdmine.viewmodel;

public final class UserSearchResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.UserSearchResultViewModel";

  static UserSearchResultViewModel keepFieldType;
}
