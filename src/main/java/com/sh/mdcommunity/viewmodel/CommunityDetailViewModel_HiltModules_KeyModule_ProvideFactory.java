/*
 * Exposes the constant true of CommunityDetailViewModel's KeyModule both as a Factory<Boolean> and
 * as a static call, with one lazily created factory instance shared by all callers.
 */
package com.sh.mdcommunity.viewmodel;

import dagger.internal.Factory;

public final class CommunityDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommunityDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommunityDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class defers construction until create() first reads INSTANCE.
     */
    static final CommunityDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommunityDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
