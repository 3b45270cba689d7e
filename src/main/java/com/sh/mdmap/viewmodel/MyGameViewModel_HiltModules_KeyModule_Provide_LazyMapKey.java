/*
 * Holds MyGameViewModel's class name as the string key for the marker entry, and keeps its type
 * referenced.
 */
package com.sh.mdmap.viewmodel;

public final class MyGameViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MyGameViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.MyGameViewModel";
}
