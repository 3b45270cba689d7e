/*
 * Pairs RechargeOrderListViewModel with its fully qualified name, the string form of the KeyModule
 * class key.
 */
package com.sh.mdmine.viewmodel;

public final class RechargeOrderListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RechargeOrderListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.RechargeOrderListViewModel";
}
