/*
 * Names the view model as a string key for the KeyModule map entry.
 */
package com.sh.mdmine.viewmodel;

public final class TreasureChestRewardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.TreasureChestRewardViewModel";

  static TreasureChestRewardViewModel keepFieldType;
}
