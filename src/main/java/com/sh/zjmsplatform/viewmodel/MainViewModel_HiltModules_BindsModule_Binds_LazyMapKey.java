package com.sh.zjmsplatform.viewmodel;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal MainViewModel's fully qualified name, or the lookup misses.
   */
  public static String lazyClassKeyName = "com.sh.zjmsplatform.viewmodel.MainViewModel";
  // Keeps a reference to the key class type.
  @SuppressWarnings("unused")
  static MainViewModel keepFieldType;
}
