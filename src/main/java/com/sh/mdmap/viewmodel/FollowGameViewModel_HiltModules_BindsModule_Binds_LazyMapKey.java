/*
 * Pairs the FollowGameViewModel lazy key name with a field of that type.
 */
package com.sh.mdmap.viewmodel;

public final class FollowGameViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.FollowGameViewModel";

  static FollowGameViewModel keepFieldType;
}
