/*
 * MineViewmodel's qualified name, the lazy class key string for BindsModule.binds.
 */
package com.sh.mdmine.viewmodel;

public final class MineViewmodel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MineViewmodel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MineViewmodel";
}
