package com.sh.mdmain.viewmodel;

/**
 * Holds RecommendV2ViewModel's fully qualified class name as the string for its lazy map key.
 */
public final class RecommendV2ViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmain.viewmodel.RecommendV2ViewModel";

  static RecommendV2ViewModel keepFieldType;
}
