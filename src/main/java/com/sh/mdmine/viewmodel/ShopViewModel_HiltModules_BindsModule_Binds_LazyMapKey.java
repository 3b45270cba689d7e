/*
 * Names ShopViewModel as a string map key, with a field of its type.
 */
package com.sh.mdmine.viewmodel;

public final class ShopViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.ShopViewModel";

  static ShopViewModel keepFieldType;
}
