package com.sh.mdmine.viewmodel;

public final class DownloadListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Typed field keeps the name string bound to the view model class.
   */
  static DownloadListViewModel keepFieldType;

  /**
   * Fully qualified class name used as the lazy class key for {@link DownloadListViewModel}.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.DownloadListViewModel";
}
