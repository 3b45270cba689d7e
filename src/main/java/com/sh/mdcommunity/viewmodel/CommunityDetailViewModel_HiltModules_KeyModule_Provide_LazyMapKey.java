/*
 * Names CommunityDetailViewModel as the string key for KeyModule.provide and keeps a field of that
 * type.
 */
package com.sh.mdcommunity.viewmodel;

public final class CommunityDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CommunityDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.CommunityDetailViewModel";
}
