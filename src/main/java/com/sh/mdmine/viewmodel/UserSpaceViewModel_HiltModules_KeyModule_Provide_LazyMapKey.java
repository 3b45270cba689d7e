/*
 * String key naming UserSpaceViewModel for the KeyModule map entry.
 */
package com.sh.mdmine.viewmodel;

public final class UserSpaceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.UserSpaceViewModel";

  static UserSpaceViewModel keepFieldType;
}
