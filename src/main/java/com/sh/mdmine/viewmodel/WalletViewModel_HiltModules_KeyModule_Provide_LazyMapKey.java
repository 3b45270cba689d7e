/*
 * Holds the class name string that keys KeyModule's entry in the lazy map.
 */
package com.sh.mdmine.viewmodel;

public final class WalletViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.WalletViewModel";

  static WalletViewModel keepFieldType;
}
