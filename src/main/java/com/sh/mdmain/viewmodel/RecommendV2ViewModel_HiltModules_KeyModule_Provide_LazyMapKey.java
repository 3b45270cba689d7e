/*
 * Holds RecommendV2ViewModel's class name as the lazy map key, and a static field of that type
 * keeps the class referenced.
 */
package com.sh.mdmain.viewmodel;

public final class RecommendV2ViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmain.viewmodel.RecommendV2ViewModel";

  static RecommendV2ViewModel keepFieldType;
}
