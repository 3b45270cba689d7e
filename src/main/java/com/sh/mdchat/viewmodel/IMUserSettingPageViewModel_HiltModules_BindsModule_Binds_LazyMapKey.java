/*
 * Qualified class name string of IMUserSettingPageViewModel alongside a static field of that type.
 */
package com.sh.mdchat.viewmodel;

public final class IMUserSettingPageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static IMUserSettingPageViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdchat.viewmodel.IMUserSettingPageViewModel";

}
