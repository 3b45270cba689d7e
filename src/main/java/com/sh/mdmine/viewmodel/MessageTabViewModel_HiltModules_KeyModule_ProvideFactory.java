/*
 * Dagger Factory that returns KeyModule.provide's value for MessageTabViewModel; create always
 * yields the same stateless instance.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class MessageTabViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MessageTabViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MessageTabViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creation until create first runs; JVM class initialization keeps it
   * thread-safe.
   */
  private static final class InstanceHolder {
    static final MessageTabViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MessageTabViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
