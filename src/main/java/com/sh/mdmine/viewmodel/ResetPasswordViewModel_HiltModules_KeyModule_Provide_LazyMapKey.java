/*
 * Pairs ResetPasswordViewModel with its fully qualified name, the string form of the KeyModule
 * class key.
 */
package com.sh.mdmine.viewmodel;

public final class ResetPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ResetPasswordViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.ResetPasswordViewModel";
}
