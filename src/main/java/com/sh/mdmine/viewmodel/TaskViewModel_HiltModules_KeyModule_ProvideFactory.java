/*
 * Wraps TaskViewModel_HiltModules.KeyModule.provide, which returns true, as a Dagger Factory of
 * Boolean; get boxes the value, and create returns one shared instance.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class TaskViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TaskViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TaskViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder creates the instance only on its first use.
   */
  private static final class InstanceHolder {
    static final TaskViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TaskViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
