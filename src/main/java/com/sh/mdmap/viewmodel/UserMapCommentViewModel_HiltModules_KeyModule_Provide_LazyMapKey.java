/*
 * Holds UserMapCommentViewModel's class name as the string key for the marker entry, with a field
 * typed to that class.
 */
package com.sh.mdmap.viewmodel;

public final class UserMapCommentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static UserMapCommentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdmap.viewmodel.UserMapCommentViewModel";
}
