/*
 * Names TeenageModePasswordViewModel as a string map key for the BindsModule entry, with a field
 * of its type.
 */
package com.sh.mdmine.viewmodel;

public final class TeenageModePasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.TeenageModePasswordViewModel";

  static TeenageModePasswordViewModel keepFieldType;
}
