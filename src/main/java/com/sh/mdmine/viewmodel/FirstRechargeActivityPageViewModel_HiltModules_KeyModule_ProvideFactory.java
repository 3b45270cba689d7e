/*
 * Supplies KeyModule's constant true to the Dagger graph; get() and the static provide() both
 * delegate to KeyModule.provide().
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class FirstRechargeActivityPageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FirstRechargeActivityPageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FirstRechargeActivityPageViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the single stateless factory is built the first time create() runs, and JVM
   * class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final FirstRechargeActivityPageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FirstRechargeActivityPageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
