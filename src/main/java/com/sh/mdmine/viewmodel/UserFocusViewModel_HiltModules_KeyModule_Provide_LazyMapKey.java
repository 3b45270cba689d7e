/*
 * String key naming UserFocusViewModel for the KeyModule map entry.
 */
package com.sh.mdmine.viewmodel;

public final class UserFocusViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.UserFocusViewModel";

  static UserFocusViewModel keepFieldType;
}
