/*
 * Pairs SelectHeadViewModel with its fully qualified name, the BindsModule class key as a string.
 */
package com.sh.mdmine.viewmodel;

public final class SelectHeadViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SelectHeadViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.SelectHeadViewModel";
}
