package com.sh.mdmine.viewmodel;

/**
 * Holds the class name used as the key of a {@link dagger.multibindings.LazyClassKey}.
 */
public final class LikedMessageListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field keeps a compile-time reference to the class named below.
   */
  static LikedMessageListViewModel keepFieldType;

  /**
   * Must equal the fully qualified class name, since the key is this string.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.LikedMessageListViewModel";
}
