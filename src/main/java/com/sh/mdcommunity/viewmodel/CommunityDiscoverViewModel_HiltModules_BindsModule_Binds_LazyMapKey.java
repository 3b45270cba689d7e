/*
 * Holds the class name used as the lazy key for BindsModule.binds, with a field typed as
 * CommunityDiscoverViewModel.
 */
package com.sh.mdcommunity.viewmodel;

public final class CommunityDiscoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CommunityDiscoverViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.CommunityDiscoverViewModel";
}
