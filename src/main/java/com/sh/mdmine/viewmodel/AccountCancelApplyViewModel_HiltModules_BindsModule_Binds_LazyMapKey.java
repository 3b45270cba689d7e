/*
 * Names AccountCancelApplyViewModel, by its full class name, as the BindsModule entry's lazy key.
 */
package com.sh.mdmine.viewmodel;

public final class AccountCancelApplyViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.AccountCancelApplyViewModel";

  static AccountCancelApplyViewModel keepFieldType;
}
