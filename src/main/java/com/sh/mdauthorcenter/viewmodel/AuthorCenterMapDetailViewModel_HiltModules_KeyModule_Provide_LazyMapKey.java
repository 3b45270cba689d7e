/*
 * Carries the class-name string used as the lazy key for KeyModule.provide of the detail view
 * model.
 */
package com.sh.mdauthorcenter.viewmodel;

public final class AuthorCenterMapDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AuthorCenterMapDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdauthorcenter.viewmodel.AuthorCenterMapDetailViewModel";
}
