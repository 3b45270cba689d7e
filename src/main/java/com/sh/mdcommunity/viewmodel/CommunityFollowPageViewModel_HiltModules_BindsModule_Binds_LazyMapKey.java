/*
 * Pairs the fully qualified class name string for BindsModule.binds with a field of type
 * CommunityFollowPageViewModel.
 */
package com.sh.mdcommunity.viewmodel;

public final class CommunityFollowPageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CommunityFollowPageViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.CommunityFollowPageViewModel";
}
