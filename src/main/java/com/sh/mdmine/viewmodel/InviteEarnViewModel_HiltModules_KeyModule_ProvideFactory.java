/*
 * Adapts InviteEarnViewModel's KeyModule.provide to a Dagger Boolean Factory. create returns one
 * shared instance from a holder class that the JVM initializes on first use. get boxes true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class InviteEarnViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InviteEarnViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InviteEarnViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final InviteEarnViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InviteEarnViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
