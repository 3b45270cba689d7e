/*
 * Keeps the fully qualified class name string that corresponds to the binds module's @LazyClassKey
 * entry.
 */
package com.sh.mdmine.viewmodel;

public final class EnterInvitationCodeLoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EnterInvitationCodeLoginViewModel keepFieldType = null;

  @SuppressWarnings("rawtypes")
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.EnterInvitationCodeLoginViewModel";
}
