/*
 * MyGoodFriendViewModel's qualified name, the lazy class key string for BindsModule.binds.
 */
package com.sh.mdmine.viewmodel;

public final class MyGoodFriendViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MyGoodFriendViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MyGoodFriendViewModel";
}
