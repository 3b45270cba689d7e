/*
 * Keeps the PublishArticleViewModel class name string together with a typed static field for the
 * key-map entry.
 */
package com.sh.mdcommunity.viewmodel;

public final class PublishArticleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PublishArticleViewModel keepFieldType;

  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.PublishArticleViewModel";
}
