/*
 * Pairs the MyCommunityViewModel class name with a typed static field for the key-map entry.
 */
package com.sh.mdcommunity.viewmodel;

public final class MyCommunityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MyCommunityViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.MyCommunityViewModel";
}
