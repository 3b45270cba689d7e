/*
 * String key naming TeenageModePasswordViewModel for the KeyModule entry, plus a field of that
 * type.
 */
package com.sh.mdmine.viewmodel;

public final class TeenageModePasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.TeenageModePasswordViewModel";

  static TeenageModePasswordViewModel keepFieldType;
}
