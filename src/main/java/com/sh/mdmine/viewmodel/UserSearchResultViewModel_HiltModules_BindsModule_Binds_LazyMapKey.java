/*
 * Provides the string key naming UserSearchResultViewModel for the BindsModule map entry.
 */
package com.sh.mdmine.viewmodel;

public final class UserSearchResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.UserSearchResultViewModel";

  static UserSearchResultViewModel keepFieldType;
}
