/*
 * Stores the keyed class's fully qualified name as a string, with a field typed to that class.
 */
package com.sh.mdmine.viewmodel;

public final class FirstRechargeActivityPageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static FirstRechargeActivityPageViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.FirstRechargeActivityPageViewModel";
}
