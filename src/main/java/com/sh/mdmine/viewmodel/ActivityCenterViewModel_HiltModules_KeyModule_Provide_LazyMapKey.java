package com.sh.mdmine.viewmodel;

public final class ActivityCenterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the view model's fully qualified class name, or the name-based lookup misses.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.ActivityCenterViewModel";

  // Holds a reference to the key class type.
  static ActivityCenterViewModel keepFieldType;
}
