package com.sh.mdmine.viewmodel;

/**
 * A class to hold the {@link com.sh.mdmine.viewmodel.MyGoodFriendViewModel} class for
 * {@link dagger.multibindings.LazyClassKey}.
 */
public final class MyGoodFriendViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MyGoodFriendViewModel keepFieldType;

  /**
   * String key for the lazy map; must equal MyGoodFriendViewModel's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MyGoodFriendViewModel";
}
