/*
 * States AccountSafeViewModel's full class name as the KeyModule binding's lazy key.
 */
package com.sh.mdmine.viewmodel;

public final class AccountSafeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.AccountSafeViewModel";

  static AccountSafeViewModel keepFieldType;
}
