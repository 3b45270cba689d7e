/*
 * Supplies the constant true that the KeyModule of CommunityActionRecordViewModel contributes,
 * either through a shared Factory<Boolean> or through the static provide(); get() just calls
 * provide().
 */
package com.sh.mdcommunity.viewmodel;

import dagger.internal.Factory;

public final class CommunityActionRecordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommunityActionRecordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommunityActionRecordViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM builds this only when InstanceHolder is first touched, which create() does, so one
     * instance is made lazily and then reused.
     */
    static final CommunityActionRecordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommunityActionRecordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
