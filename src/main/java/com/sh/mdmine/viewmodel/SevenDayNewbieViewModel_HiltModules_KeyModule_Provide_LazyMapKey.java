/*
 * String key naming SevenDayNewbieViewModel for the KeyModule entry, plus a field of that type.
 */
package com.sh.mdmine.viewmodel;

public final class SevenDayNewbieViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.SevenDayNewbieViewModel";

  static SevenDayNewbieViewModel keepFieldType;
}
