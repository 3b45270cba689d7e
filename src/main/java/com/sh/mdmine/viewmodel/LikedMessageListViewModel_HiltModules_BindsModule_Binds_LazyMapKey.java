package com.sh.mdmine.viewmodel;

/**
 * Holds the view model class name used as the lazy class key.
 */
public final class LikedMessageListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LikedMessageListViewModel keepFieldType;

  /**
   * This must equal the keyed class's fully qualified name, or the lookup misses.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.LikedMessageListViewModel";
}
