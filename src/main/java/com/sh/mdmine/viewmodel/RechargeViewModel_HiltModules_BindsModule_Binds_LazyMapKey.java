/*
 * Pairs RechargeViewModel with its fully qualified name, the BindsModule class key as a string.
 */
package com.sh.mdmine.viewmodel;

public final class RechargeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RechargeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.RechargeViewModel";
}
