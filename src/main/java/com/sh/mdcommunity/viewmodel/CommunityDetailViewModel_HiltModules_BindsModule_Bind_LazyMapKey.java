/*
 * Keeps the class name string and a typed field for the lazy key of BindsModule.bind.
 */
package com.sh.mdcommunity.viewmodel;

public final class CommunityDetailViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  static CommunityDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.CommunityDetailViewModel";
}
