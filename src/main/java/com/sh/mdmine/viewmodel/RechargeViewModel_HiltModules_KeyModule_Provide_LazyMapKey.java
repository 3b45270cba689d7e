/*
 * Pairs RechargeViewModel with its fully qualified name, the KeyModule class key as a string.
 */
package com.sh.mdmine.viewmodel;

public final class RechargeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RechargeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.RechargeViewModel";
}
