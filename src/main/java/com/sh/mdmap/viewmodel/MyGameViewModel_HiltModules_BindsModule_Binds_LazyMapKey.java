/*
 * Holds MyGameViewModel's class name as a string map key, and keeps its type referenced.
 */
package com.sh.mdmap.viewmodel;

public final class MyGameViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MyGameViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.MyGameViewModel";
}
