/*
 * Wraps the KeyModule boolean for PlatformMallDetailViewModel in a single Factory. create returns
 * the instance that the holder class builds on first access, and get boxes the value that provide
 * takes from the module.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class PlatformMallDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PlatformMallDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlatformMallDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PlatformMallDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlatformMallDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
