package com.sh.zjmsplatform.viewmodel;

public final class EnvironmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal EnvironmentViewModel's fully qualified name, or the lookup misses.
   */
  public static String lazyClassKeyName = "com.sh.zjmsplatform.viewmodel.EnvironmentViewModel";
  // Keeps a reference to the key class type.
  @SuppressWarnings("unused")
  static EnvironmentViewModel keepFieldType;
}
