package com.sh.mdmine.viewmodel;

/**
 * A class to hold the {@link com.sh.mdmine.viewmodel.PayResultViewModel} class for
 * {@link dagger.multibindings.LazyClassKey}.
 */
public final class PayResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PayResultViewModel keepFieldType;

  /**
   * String key naming PayResultViewModel; must match its fully qualified class name.
   */
  public static String lazyClassKeyName = "com.sh.mdmine.viewmodel.PayResultViewModel";
}
