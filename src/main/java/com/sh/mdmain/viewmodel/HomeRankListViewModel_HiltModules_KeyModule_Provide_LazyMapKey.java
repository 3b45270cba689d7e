package com.sh.mdmain.viewmodel;

/**
 * Holds HomeRankListViewModel's fully qualified class name as the string for its lazy map key.
 */
public final class HomeRankListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmain.viewmodel.HomeRankListViewModel";

  static HomeRankListViewModel keepFieldType;
}
