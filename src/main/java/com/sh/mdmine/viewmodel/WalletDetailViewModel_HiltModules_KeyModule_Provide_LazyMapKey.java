/*
 * Supplies the string key naming WalletDetailViewModel for the KeyModule map entry.
 */
package com.sh.mdmine.viewmodel;

public final class WalletDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.WalletDetailViewModel";

  static WalletDetailViewModel keepFieldType;
}
