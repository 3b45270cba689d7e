package com.sh.mwgame.viewmodel;

public final class RoomViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal RoomViewModel's fully qualified name, or the lazy key lookup misses.
   */
  public static String lazyClassKeyName = "com.sh.mwgame.viewmodel.RoomViewModel";
  // Keeps a reference to the key class type.
  @SuppressWarnings("unused")
  static RoomViewModel keepFieldType;
}
