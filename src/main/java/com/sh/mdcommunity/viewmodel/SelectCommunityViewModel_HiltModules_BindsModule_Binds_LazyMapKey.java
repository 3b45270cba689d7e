/*
 * Couples the fully qualified SelectCommunityViewModel name with a typed static field for the
 * binds entry's key.
 */
package com.sh.mdcommunity.viewmodel;

public final class SelectCommunityViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SelectCommunityViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.SelectCommunityViewModel";
}
