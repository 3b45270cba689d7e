/*
 * Records MapStoreDetailViewModel's qualified name as the string form of its lazy class map key.
 */
package com.sh.mdmine.viewmodel;

public final class MapStoreDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MapStoreDetailViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.MapStoreDetailViewModel";
}
