package com.sh.mdmain.viewmodel;

/**
 * Holds HomeV2ViewModel's fully qualified class name as the string for its lazy map key.
 */
public final class HomeV2ViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmain.viewmodel.HomeV2ViewModel";

  static HomeV2ViewModel keepFieldType;
}
