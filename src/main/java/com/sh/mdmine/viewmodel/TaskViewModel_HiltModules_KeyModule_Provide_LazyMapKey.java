/*
 * String key naming TaskViewModel for the KeyModule entry, plus a field of its type.
 */
package com.sh.mdmine.viewmodel;

public final class TaskViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.TaskViewModel";

  static TaskViewModel keepFieldType;
}
