/*
 * MineViewmodel's qualified name, the lazy class key string for KeyModule.provide.
 */
package com.sh.mdmine.viewmodel;

public final class MineViewmodel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MineViewmodel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MineViewmodel";
}
