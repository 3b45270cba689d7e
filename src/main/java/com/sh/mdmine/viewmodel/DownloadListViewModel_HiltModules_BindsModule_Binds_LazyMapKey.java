package com.sh.mdmine.viewmodel;

public final class DownloadListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed field ties the key string to the class it names.
   */
  static DownloadListViewModel keepFieldType;

  /**
   * Fully qualified class name used as the lazy class key for {@link DownloadListViewModel}.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.DownloadListViewModel";
}
