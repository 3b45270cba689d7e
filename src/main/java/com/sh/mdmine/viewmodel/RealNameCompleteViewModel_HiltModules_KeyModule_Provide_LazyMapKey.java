/*
 * Pairs the RealNameCompleteViewModel type with its fully qualified name, the string form of a
 * lazy class key.
 */
package com.sh.mdmine.viewmodel;

public final class RealNameCompleteViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RealNameCompleteViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.RealNameCompleteViewModel";
}
