/*
 * Stores the fully qualified name of InviteFriendViewModel as the plain string key for
 * BindsModule's entry.
 */
package com.sh.mwgame.viewmodel;

public final class InviteFriendViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static InviteFriendViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mwgame.viewmodel.InviteFriendViewModel";
}
