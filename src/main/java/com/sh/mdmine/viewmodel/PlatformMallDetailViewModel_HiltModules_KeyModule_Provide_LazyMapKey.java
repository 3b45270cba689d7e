package com.sh.mdmine.viewmodel;

/**
 * A class to hold the {@link com.sh.mdmine.viewmodel.PlatformMallDetailViewModel} class for
 * {@link dagger.multibindings.LazyClassKey}.
 */
public final class PlatformMallDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PlatformMallDetailViewModel keepFieldType;

  /**
   * Must equal PlatformMallDetailViewModel's fully qualified name, or the key misses its class.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.PlatformMallDetailViewModel";
}
