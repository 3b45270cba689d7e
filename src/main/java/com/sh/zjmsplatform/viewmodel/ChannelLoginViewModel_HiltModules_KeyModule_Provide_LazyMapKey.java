package com.sh.zjmsplatform.viewmodel;

public final class ChannelLoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal ChannelLoginViewModel's fully qualified name, or the lookup misses.
   */
  public static String lazyClassKeyName = "com.sh.zjmsplatform.viewmodel.ChannelLoginViewModel";
  // Keeps a reference to the key class type.
  @SuppressWarnings("unused")
  static ChannelLoginViewModel keepFieldType;
}
