/*
 * Lazy key's class name as text; keepFieldType keeps a typed reference to it.
 */
package com.sh.mdmine.viewmodel;

public final class H_ReservedActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.H_ReservedActivityViewModel";

  static H_ReservedActivityViewModel keepFieldType;
}
