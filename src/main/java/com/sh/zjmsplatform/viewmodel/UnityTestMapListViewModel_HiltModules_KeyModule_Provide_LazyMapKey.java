package com.sh.zjmsplatform.viewmodel;

/** Class-key name for the UnityTestMapListViewModel entry of the ViewModel map. */
public final class UnityTestMapListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the ViewModel type
  static UnityTestMapListViewModel keepFieldType;

  /**
   * Must stay equal to UnityTestMapListViewModel's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.sh.zjmsplatform.viewmodel.UnityTestMapListViewModel";
}
