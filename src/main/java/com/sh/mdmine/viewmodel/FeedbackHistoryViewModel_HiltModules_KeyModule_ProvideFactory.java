/*
 * Exposes KeyModule's constant true to the Dagger graph; get() and the static provide() both call
 * KeyModule.provide().
 */
package com.sh.mdmine.viewmodel;

import dagger.internal.Factory;

public final class FeedbackHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FeedbackHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FeedbackHistoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The shared factory is created lazily on first access through create(), and JVM class
   * initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final FeedbackHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FeedbackHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
