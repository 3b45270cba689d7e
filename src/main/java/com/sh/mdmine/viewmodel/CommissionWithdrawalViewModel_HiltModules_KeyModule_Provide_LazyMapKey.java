package com.sh.mdmine.viewmodel;

public final class CommissionWithdrawalViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field keeps the name string bound to its class.
   */
  static CommissionWithdrawalViewModel keepFieldType;

  /**
   * Fully qualified class name used as the lazy class key for {@link CommissionWithdrawalViewModel}.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.CommissionWithdrawalViewModel";
}
