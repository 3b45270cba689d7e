package com.sh.mdmine.viewmodel;

public final class BuyMapGoodsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal BuyMapGoodsViewModel's fully qualified name for the lookup to match.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.BuyMapGoodsViewModel";

  // Holds a reference to the key class type.
  static BuyMapGoodsViewModel keepFieldType;
}
