/*
 * Pairs ResetPasswordViewModel with its fully qualified name, the string form of the BindsModule
 * class key.
 */
package com.sh.mdmine.viewmodel;

public final class ResetPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ResetPasswordViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.ResetPasswordViewModel";
}
