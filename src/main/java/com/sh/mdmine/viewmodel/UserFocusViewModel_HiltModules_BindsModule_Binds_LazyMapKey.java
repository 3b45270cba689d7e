/*
 * String key naming UserFocusViewModel for the BindsModule map entry.
 */
package com.sh.mdmine.viewmodel;

public final class UserFocusViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.UserFocusViewModel";

  static UserFocusViewModel keepFieldType;
}
