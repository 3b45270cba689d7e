/*
 * String key for the KeyModule entry of ShopViewModel, with a field of that type.
 */
package com.sh.mdmine.viewmodel;

public final class ShopViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.ShopViewModel";

  static ShopViewModel keepFieldType;
}
