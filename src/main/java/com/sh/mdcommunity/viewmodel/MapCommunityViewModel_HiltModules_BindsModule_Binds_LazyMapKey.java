/*
 * Holds the class name string and a MapCommunityViewModel-typed field for BindsModule.binds.
 */
package com.sh.mdcommunity.viewmodel;

public final class MapCommunityViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MapCommunityViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.MapCommunityViewModel";
}
