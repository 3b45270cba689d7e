/*
 * Names TaskViewModel as a string map key, with a field of its type.
 */
package com.sh.mdmine.viewmodel;

public final class TaskViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.TaskViewModel";

  static TaskViewModel keepFieldType;
}
