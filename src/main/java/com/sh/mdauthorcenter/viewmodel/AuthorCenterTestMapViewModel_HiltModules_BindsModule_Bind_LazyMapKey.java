/*
 * Class-name string serving as the lazy key of BindsModule.bind for the test map view model.
 */
package com.sh.mdauthorcenter.viewmodel;

public final class AuthorCenterTestMapViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  static AuthorCenterTestMapViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdauthorcenter.viewmodel.AuthorCenterTestMapViewModel";
}
