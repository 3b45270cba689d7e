package com.sh.mdmine.viewmodel;

/**
 * A class to hold the {@link com.sh.mdmine.viewmodel.RealNameCompleteViewModel} class for
 * {@link dagger.multibindings.LazyClassKey}.
 */
public final class RealNameCompleteViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RealNameCompleteViewModel keepFieldType;

  /**
   * String key naming RealNameCompleteViewModel; must match its fully qualified class name.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.RealNameCompleteViewModel";
}
