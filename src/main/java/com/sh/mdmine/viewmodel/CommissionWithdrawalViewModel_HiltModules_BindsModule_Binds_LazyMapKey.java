package com.sh.mdmine.viewmodel;

public final class CommissionWithdrawalViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed field ties the class name string to the keyed class.
   */
  static CommissionWithdrawalViewModel keepFieldType;

  /**
   * Fully qualified class name used as the lazy class key for {@link CommissionWithdrawalViewModel}.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.CommissionWithdrawalViewModel";
}
