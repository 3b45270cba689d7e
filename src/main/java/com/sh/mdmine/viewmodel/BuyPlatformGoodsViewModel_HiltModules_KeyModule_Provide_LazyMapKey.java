package com.sh.mdmine.viewmodel;

public final class BuyPlatformGoodsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal BuyPlatformGoodsViewModel's fully qualified name for the lookup to match.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.BuyPlatformGoodsViewModel";

  // Holds a reference to the key class type.
  static BuyPlatformGoodsViewModel keepFieldType;
}
