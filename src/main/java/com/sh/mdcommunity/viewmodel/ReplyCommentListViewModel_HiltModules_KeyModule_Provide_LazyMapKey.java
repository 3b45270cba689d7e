/*
 * Stores the fully qualified ReplyCommentListViewModel name beside a typed static field that
 * identifies the key-map entry.
 */
package com.sh.mdcommunity.viewmodel;

public final class ReplyCommentListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ReplyCommentListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.ReplyCommentListViewModel";
}
