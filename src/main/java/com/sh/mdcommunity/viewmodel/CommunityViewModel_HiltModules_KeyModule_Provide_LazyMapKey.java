/*
 * Holds the same class name and typed field for the KeyModule.provide of CommunityViewModel.
 */
package com.sh.mdcommunity.viewmodel;

public final class CommunityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CommunityViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.CommunityViewModel";
}
