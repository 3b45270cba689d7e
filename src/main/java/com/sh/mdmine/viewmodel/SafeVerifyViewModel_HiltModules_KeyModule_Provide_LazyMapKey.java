/*
 * Pairs SafeVerifyViewModel with its fully qualified name, the KeyModule class key as a string.
 */
package com.sh.mdmine.viewmodel;

public final class SafeVerifyViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SafeVerifyViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.SafeVerifyViewModel";
}
