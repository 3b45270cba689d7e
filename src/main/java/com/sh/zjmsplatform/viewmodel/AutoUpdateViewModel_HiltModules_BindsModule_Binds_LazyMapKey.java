package com.sh.zjmsplatform.viewmodel;

public final class AutoUpdateViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal AutoUpdateViewModel's fully qualified name, or the lookup misses.
   */
  public static String lazyClassKeyName = "com.sh.zjmsplatform.viewmodel.AutoUpdateViewModel";
  // Keeps a reference to the key class type.
  @SuppressWarnings("unused")
  static AutoUpdateViewModel keepFieldType;
}
