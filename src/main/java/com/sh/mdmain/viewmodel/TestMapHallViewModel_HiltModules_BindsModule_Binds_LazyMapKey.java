/*
 * Holds TestMapHallViewModel's class name for the BindsModule lazy map key, with a static field
 * keeping that type referenced.
 */
package com.sh.mdmain.viewmodel;

public final class TestMapHallViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmain.viewmodel.TestMapHallViewModel";

  static TestMapHallViewModel keepFieldType;
}
