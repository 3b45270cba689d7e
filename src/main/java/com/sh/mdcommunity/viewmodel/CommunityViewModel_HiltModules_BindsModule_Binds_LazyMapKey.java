/*
 * Holds the class name string and a CommunityViewModel-typed field for the lazy key of
 * BindsModule.binds.
 */
package com.sh.mdcommunity.viewmodel;

public final class CommunityViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CommunityViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.CommunityViewModel";
}
