package com.sh.mdmine.viewmodel;

public final class BuyPlatformGoodsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must match the view model's fully qualified name exactly, or lookup fails.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.BuyPlatformGoodsViewModel";

  // Holds a reference to the key class type.
  static BuyPlatformGoodsViewModel keepFieldType;
}
