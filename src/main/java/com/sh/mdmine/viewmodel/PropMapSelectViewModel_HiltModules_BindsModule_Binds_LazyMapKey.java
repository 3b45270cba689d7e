package com.sh.mdmine.viewmodel;

/**
 * A class to hold the {@link com.sh.mdmine.viewmodel.PropMapSelectViewModel} class for
 * {@link dagger.multibindings.LazyClassKey}.
 */
public final class PropMapSelectViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PropMapSelectViewModel keepFieldType;

  /**
   * String key naming PropMapSelectViewModel; must match its fully qualified class name.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.PropMapSelectViewModel";
}
