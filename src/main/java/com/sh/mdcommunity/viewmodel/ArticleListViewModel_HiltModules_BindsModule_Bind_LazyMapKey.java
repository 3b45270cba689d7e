package com.sh.mdcommunity.viewmodel;

public final class ArticleListViewModel_HiltModules_BindsModule_Bind_LazyMapKey {
  /**
   * Must match the fully qualified name of the keyed class.
   */
  public static String lazyClassKeyName = "com.sh.mdcommunity.viewmodel.ArticleListViewModel";

  // Used by Hilt internally, force javac to keep type.
  static ArticleListViewModel keepFieldType;
}
