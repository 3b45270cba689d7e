/*
 * Holds, as a plain string, the fully qualified class name that serves as the lazy key for
 * BindsModule's entry.
 */
package com.sh.mwcomment.viewmodel;

public final class CommentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CommentViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mwcomment.viewmodel.CommentViewModel";
}
