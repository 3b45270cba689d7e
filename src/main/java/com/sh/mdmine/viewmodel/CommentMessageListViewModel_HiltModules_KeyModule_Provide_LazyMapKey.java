package com.sh.mdmine.viewmodel;

public final class CommentMessageListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field keeps the key string bound to the view model class it names.
   */
  static CommentMessageListViewModel keepFieldType;

  /**
   * Fully qualified class name used as the lazy class key for {@link CommentMessageListViewModel}.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.CommentMessageListViewModel";
}
