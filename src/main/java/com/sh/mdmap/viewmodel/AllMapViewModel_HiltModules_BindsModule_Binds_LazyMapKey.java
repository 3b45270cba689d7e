/*
 * Records AllMapViewModel's fully qualified name as a string map key, beside a typed field.
 */
package com.sh.mdmap.viewmodel;

public final class AllMapViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.AllMapViewModel";

  static AllMapViewModel keepFieldType;
}
