package com.sh.mdcommunity.viewmodel;

public final class CommunityActionRecordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must match the fully qualified name of the keyed class.
   */
  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.CommunityActionRecordViewModel";

  // Used by Hilt internally, force javac to keep type.
  static CommunityActionRecordViewModel keepFieldType;
}
