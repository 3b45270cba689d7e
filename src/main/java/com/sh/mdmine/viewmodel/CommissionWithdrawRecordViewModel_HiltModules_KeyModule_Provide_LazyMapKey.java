package com.sh.mdmine.viewmodel;

public final class CommissionWithdrawRecordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field binds the key string to the view model class.
   */
  static CommissionWithdrawRecordViewModel keepFieldType;

  /**
   * Fully qualified class name used as the lazy class key for {@link CommissionWithdrawRecordViewModel}.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.CommissionWithdrawRecordViewModel";
}
