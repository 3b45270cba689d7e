/*
 * Stores BindPhoneViewModel's class name as the string for the BindsModule lazy map key.
 */
package com.sh.bridge.viewmodel;

public final class BindPhoneViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.bridge.viewmodel.BindPhoneViewModel";

  @SuppressWarnings("unused")
  static BindPhoneViewModel keepFieldType;
}
