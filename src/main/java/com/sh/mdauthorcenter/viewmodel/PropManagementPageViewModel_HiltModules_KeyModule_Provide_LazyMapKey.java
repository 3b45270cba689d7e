/*
 * Keeps the view model's fully qualified name as a string beside a static field of its type.
 */
package com.sh.mdauthorcenter.viewmodel;

public final class PropManagementPageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PropManagementPageViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdauthorcenter.viewmodel.PropManagementPageViewModel";

}
