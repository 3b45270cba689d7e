/*
 * Gives AccountCancelViewModel's full class name as the KeyModule entry's lazy key.
 */
package com.sh.mdmine.viewmodel;

public final class AccountCancelViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.AccountCancelViewModel";

  static AccountCancelViewModel keepFieldType;
}
