/*
 * Holds the fully qualified class name that keys the factory binding; it must follow any rename of
 * the class.
 */
package com.sh.mdmine.viewmodel;

public final class FocusUserListViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  static FocusUserListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.FocusUserListViewModel";
}
