/*
 * Pairs RechargeOrderListViewModel with its fully qualified name, the string form of the
 * BindsModule class key.
 */
package com.sh.mdmine.viewmodel;

public final class RechargeOrderListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RechargeOrderListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.RechargeOrderListViewModel";
}
