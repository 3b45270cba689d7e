/*
 * Names SelectHeadViewModel as a string map key, with a field of its type.
 */
package com.sh.mdmine.viewmodel;

public final class SelectHeadViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.SelectHeadViewModel";

  static SelectHeadViewModel keepFieldType;
}
