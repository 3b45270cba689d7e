/*
 * Holds FindGameViewModel's fully qualified name as the string key for KeyModule's entry.
 */
package com.sh.mdmap.viewmodel;

public final class FindGameViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.FindGameViewModel";

  static FindGameViewModel keepFieldType;
}
