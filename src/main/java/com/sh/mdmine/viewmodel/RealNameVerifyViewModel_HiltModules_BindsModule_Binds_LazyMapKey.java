/*
 * Pairs RealNameVerifyViewModel with its fully qualified name, the string form of the BindsModule
 * class key.
 */
package com.sh.mdmine.viewmodel;

public final class RealNameVerifyViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RealNameVerifyViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.RealNameVerifyViewModel";
}
