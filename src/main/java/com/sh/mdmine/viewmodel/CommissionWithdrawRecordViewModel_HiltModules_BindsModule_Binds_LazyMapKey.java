package com.sh.mdmine.viewmodel;

public final class CommissionWithdrawRecordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed field links the name string to the real class, so a rename must keep them in step.
   */
  static CommissionWithdrawRecordViewModel keepFieldType;

  /**
   * Fully qualified class name used as the lazy class key for {@link CommissionWithdrawRecordViewModel}.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.CommissionWithdrawRecordViewModel";
}
