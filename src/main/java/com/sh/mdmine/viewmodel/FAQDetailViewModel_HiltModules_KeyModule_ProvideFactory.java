/*
 * Offers KeyModule's flag as a Factory. get() boxes provide(), which returns KeyModule.provide(),
 * always true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class FAQDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  @SuppressWarnings("deprecation")
  public Boolean get() {
    return provide();
  }

  public static FAQDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FAQDetailViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created the first time create() reads this holder. There is one shared object,
   * since the factory holds no state.
   */
  private static final class InstanceHolder {
    static final FAQDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FAQDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
