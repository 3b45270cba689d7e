/*
 * Stores the lazy key name and a field typed as CommunityFollowPageViewModel for
 * KeyModule.provide.
 */
package com.sh.mdcommunity.viewmodel;

public final class CommunityFollowPageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CommunityFollowPageViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.CommunityFollowPageViewModel";
}
