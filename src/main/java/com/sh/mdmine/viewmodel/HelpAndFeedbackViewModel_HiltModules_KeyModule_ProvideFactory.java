/*
 * Wraps HelpAndFeedbackViewModel's KeyModule.provide in a Dagger Boolean Factory. create always
 * hands back the single instance that the lazily initialized InstanceHolder creates on first
 * access. get boxes the constant true.
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class HelpAndFeedbackViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HelpAndFeedbackViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HelpAndFeedbackViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final HelpAndFeedbackViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HelpAndFeedbackViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
