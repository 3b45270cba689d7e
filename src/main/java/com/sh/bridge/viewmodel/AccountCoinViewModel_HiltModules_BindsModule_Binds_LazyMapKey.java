/*
 * Records the class name string that stands for AccountCoinViewModel as a lazy map key.
 */
package com.sh.bridge.viewmodel;

public final class AccountCoinViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.bridge.viewmodel.AccountCoinViewModel";

  @SuppressWarnings("unused")
  static AccountCoinViewModel keepFieldType;
}
