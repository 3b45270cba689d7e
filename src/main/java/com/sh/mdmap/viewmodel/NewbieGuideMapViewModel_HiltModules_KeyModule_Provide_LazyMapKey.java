/*
 * Holds NewbieGuideMapViewModel's class name as the string key for the marker entry, with a field
 * typed to that class.
 */
package com.sh.mdmap.viewmodel;

public final class NewbieGuideMapViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static NewbieGuideMapViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.NewbieGuideMapViewModel";
}
