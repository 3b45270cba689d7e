/*
 * Records AccountCancelValidatePhoneViewModel's full class name as the lazy key string for the
 * KeyModule binding.
 */
package com.sh.mdmine.viewmodel;

public final class AccountCancelValidatePhoneViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.AccountCancelValidatePhoneViewModel";

  static AccountCancelValidatePhoneViewModel keepFieldType;
}
