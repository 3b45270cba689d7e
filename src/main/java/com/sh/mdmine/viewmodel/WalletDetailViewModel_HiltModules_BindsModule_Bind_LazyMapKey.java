/*
 * Supplies the string key naming WalletDetailViewModel for the BindsModule map entry.
 */
package com.sh.mdmine.viewmodel;

public final class WalletDetailViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.WalletDetailViewModel";

  static WalletDetailViewModel keepFieldType;
}
