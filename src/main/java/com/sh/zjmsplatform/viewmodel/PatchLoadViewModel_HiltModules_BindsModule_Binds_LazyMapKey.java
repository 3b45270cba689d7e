package com.sh.zjmsplatform.viewmodel;

/** Class-key name for the PatchLoadViewModel entry of the ViewModel map. */
public final class PatchLoadViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the ViewModel type
  static PatchLoadViewModel keepFieldType;

  /**
   * Must stay equal to PatchLoadViewModel's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.sh.zjmsplatform.viewmodel.PatchLoadViewModel";
}
