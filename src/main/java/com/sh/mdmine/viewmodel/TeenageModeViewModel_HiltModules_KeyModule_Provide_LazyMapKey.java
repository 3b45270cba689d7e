/*
 * String key naming TeenageModeViewModel for the KeyModule entry, plus a field of that type.
 */
package com.sh.mdmine.viewmodel;

public final class TeenageModeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.TeenageModeViewModel";

  static TeenageModeViewModel keepFieldType;
}
