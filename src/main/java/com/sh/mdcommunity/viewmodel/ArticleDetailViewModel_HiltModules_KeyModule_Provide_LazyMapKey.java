package com.sh.mdcommunity.viewmodel;

public final class ArticleDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match the fully qualified name of the keyed class.
   */
  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.ArticleDetailViewModel";

  // Used by Hilt internally, force javac to keep type.
  static ArticleDetailViewModel keepFieldType;
}
