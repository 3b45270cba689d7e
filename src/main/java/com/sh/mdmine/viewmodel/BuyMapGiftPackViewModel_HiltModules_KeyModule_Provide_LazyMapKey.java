package com.sh.mdmine.viewmodel;

public final class BuyMapGiftPackViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal BuyMapGiftPackViewModel's fully qualified name for the lookup to match.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.BuyMapGiftPackViewModel";

  // Holds a reference to the key class type.
  static BuyMapGiftPackViewModel keepFieldType;
}
