/*
 * Supplies the KeyModule map entry's key as AccountCancelApplySuccessViewModel's fully qualified
 * class name.
 */
package com.sh.mdmine.viewmodel;

public final class AccountCancelApplySuccessViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.AccountCancelApplySuccessViewModel";

  static AccountCancelApplySuccessViewModel keepFieldType;
}
