package com.sh.mdmine.viewmodel;

public final class CommissionWithdrawApplyViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field keeps the key string tied to the class it names.
   */
  static CommissionWithdrawApplyViewModel keepFieldType;

  /**
   * Fully qualified class name used as the lazy class key for {@link CommissionWithdrawApplyViewModel}.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.CommissionWithdrawApplyViewModel";
}
