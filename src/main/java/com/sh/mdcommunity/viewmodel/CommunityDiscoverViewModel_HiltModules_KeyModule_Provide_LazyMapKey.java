/*
 * Holds the lazy key name for KeyModule.provide and a field typed as CommunityDiscoverViewModel.
 */
package com.sh.mdcommunity.viewmodel;

public final class CommunityDiscoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CommunityDiscoverViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.CommunityDiscoverViewModel";
}
