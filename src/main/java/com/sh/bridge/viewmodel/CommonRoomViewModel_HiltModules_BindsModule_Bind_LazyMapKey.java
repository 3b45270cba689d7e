/*
 * Stores CommonRoomViewModel's class name as the string for the BindsModule lazy map key.
 */
package com.sh.bridge.viewmodel;

public final class CommonRoomViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.bridge.viewmodel.CommonRoomViewModel";

  @SuppressWarnings("unused")
  static CommonRoomViewModel keepFieldType;
}
