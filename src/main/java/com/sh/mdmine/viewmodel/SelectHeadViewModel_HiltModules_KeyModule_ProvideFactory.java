/*
 * Wraps SelectHeadViewModel_HiltModules.KeyModule.provide as a Dagger Factory of Boolean; get and
 * the static provide both return that method's result, and create returns one shared instance.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class SelectHeadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SelectHeadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SelectHeadViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class builds the single instance only when create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final SelectHeadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SelectHeadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
