/*
 * Keeps AccountCoinViewModel's class name string for the lazy key of the KeyModule map entry.
 */
package com.sh.bridge.viewmodel;

public final class AccountCoinViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.bridge.viewmodel.AccountCoinViewModel";

  @SuppressWarnings("unused")
  static AccountCoinViewModel keepFieldType;
}
