/*
 * Holds the class-name string and a typed static field that together key MapCommunityViewModel's
 * map entry.
 */
package com.sh.mdcommunity.viewmodel;

public final class MapCommunityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MapCommunityViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.MapCommunityViewModel";
}
