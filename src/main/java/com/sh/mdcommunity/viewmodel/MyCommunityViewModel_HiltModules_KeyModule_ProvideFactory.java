/*
 * Supplies the KeyModule flag as a boxed Boolean through one shared factory instance. get()
 * delegates to provide(), which returns KeyModule.provide().
 */
package com.sh.mdcommunity.viewmodel;

import dagger.internal.Factory;

public final class MyCommunityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyCommunityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyCommunityViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first create() call, so every caller receives the
   * same instance.
   */
  private static final class InstanceHolder {
    static final MyCommunityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyCommunityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
