/*
 * Supplies the KeyModule map value. provide delegates to KeyModule.provide, which returns true,
 * and get boxes that result, so get always yields Boolean.TRUE.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class MallDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MallDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MallDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class loads on the first create call, so the one shared instance is built lazily
   * and only once, under JVM class-initialization locking.
   */
  private static final class InstanceHolder {
    static final MallDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MallDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
