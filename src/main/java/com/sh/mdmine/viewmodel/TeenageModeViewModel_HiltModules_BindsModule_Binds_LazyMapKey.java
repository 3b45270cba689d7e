/*
 * Names TeenageModeViewModel as a string map key, with a field of its type.
 */
package com.sh.mdmine.viewmodel;

public final class TeenageModeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.TeenageModeViewModel";

  static TeenageModeViewModel keepFieldType;
}
