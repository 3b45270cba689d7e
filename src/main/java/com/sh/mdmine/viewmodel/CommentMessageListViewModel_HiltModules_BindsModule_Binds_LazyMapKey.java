package com.sh.mdmine.viewmodel;

/**
 * The string below stands in for the class as the map key, so lookups need not load the class
 * itself.
 */
public final class CommentMessageListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed field ties the class name string to the real class.
   */
  static CommentMessageListViewModel keepFieldType;

  /**
   * Fully qualified class name used as the lazy class key for {@link CommentMessageListViewModel}.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.CommentMessageListViewModel";
}
