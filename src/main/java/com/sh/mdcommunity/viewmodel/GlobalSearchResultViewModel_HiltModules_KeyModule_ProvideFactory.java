/*
 * Exposes the constant true from GlobalSearchResultViewModel's KeyModule through a shared
 * Factory<Boolean> and through a static provide(); get() delegates to provide().
 */
package com.sh.mdcommunity.viewmodel;

import dagger.internal.Factory;

public final class GlobalSearchResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GlobalSearchResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GlobalSearchResultViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created only when InstanceHolder is first loaded, which create() triggers.
     */
    static final GlobalSearchResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GlobalSearchResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
