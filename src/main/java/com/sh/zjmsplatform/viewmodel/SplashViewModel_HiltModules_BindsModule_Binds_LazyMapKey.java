package com.sh.zjmsplatform.viewmodel;

/** Class-key name for the SplashViewModel entry of the ViewModel map. */
public final class SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the ViewModel type
  static SplashViewModel keepFieldType;

  /**
   * Must stay equal to SplashViewModel's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.sh.zjmsplatform.viewmodel.SplashViewModel";
}
