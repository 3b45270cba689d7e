/*
 * Names SevenDayNewbieViewModel as a string map key, with a field of its type.
 */
package com.sh.mdmine.viewmodel;

public final class SevenDayNewbieViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.SevenDayNewbieViewModel";

  static SevenDayNewbieViewModel keepFieldType;
}
