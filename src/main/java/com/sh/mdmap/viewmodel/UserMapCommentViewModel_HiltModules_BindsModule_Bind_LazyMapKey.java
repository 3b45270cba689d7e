/*
 * Holds UserMapCommentViewModel's class name as the string map key for its factory binding, and
 * keeps its type referenced.
 */
package com.sh.mdmap.viewmodel;

public final class UserMapCommentViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  static UserMapCommentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.UserMapCommentViewModel";
}
