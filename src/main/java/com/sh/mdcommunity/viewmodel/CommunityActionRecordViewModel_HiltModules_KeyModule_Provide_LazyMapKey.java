/*
 * Holds the lazy map key name for CommunityActionRecordViewModel and a field typed as that class.
 */
package com.sh.mdcommunity.viewmodel;

public final class CommunityActionRecordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CommunityActionRecordViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.CommunityActionRecordViewModel";
}
