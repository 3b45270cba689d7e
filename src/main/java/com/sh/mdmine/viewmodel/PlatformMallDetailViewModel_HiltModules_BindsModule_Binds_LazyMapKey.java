package com.sh.mdmine.viewmodel;

/**
 * A class to hold the {@link com.sh.mdmine.viewmodel.PlatformMallDetailViewModel} class for
 * {@link dagger.multibindings.LazyClassKey}.
 */
public final class PlatformMallDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PlatformMallDetailViewModel keepFieldType;

  /**
   * String key naming PlatformMallDetailViewModel; must match its fully qualified class name.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.PlatformMallDetailViewModel";
}
