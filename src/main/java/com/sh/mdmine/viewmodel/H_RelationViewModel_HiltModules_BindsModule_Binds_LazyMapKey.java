/*
 * Keeps the key's class name as text and its type via keepFieldType.
 */
package com.sh.mdmine.viewmodel;

public final class H_RelationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.H_RelationViewModel";

  static H_RelationViewModel keepFieldType;
}
