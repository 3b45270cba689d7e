/*
 * Holds RecommendViewModel's class name for the KeyModule lazy map key, with a static field
 * keeping the type referenced.
 */
package com.sh.mdmain.viewmodel;

public final class RecommendViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmain.viewmodel.RecommendViewModel";

  static RecommendViewModel keepFieldType;
}
