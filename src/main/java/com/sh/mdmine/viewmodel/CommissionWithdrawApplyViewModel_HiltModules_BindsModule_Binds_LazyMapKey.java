package com.sh.mdmine.viewmodel;

public final class CommissionWithdrawApplyViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed field binds the name string to the keyed class, so both must change together.
   */
  static CommissionWithdrawApplyViewModel keepFieldType;

  /**
   * Fully qualified class name used as the lazy class key for {@link CommissionWithdrawApplyViewModel}.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.CommissionWithdrawApplyViewModel";
}
