/*
 * Exposes the PublishArticleViewModel KeyModule flag as a Boolean factory. create() returns one
 * shared instance, and get() boxes the true value that provide() forwards from KeyModule.
 */
package com.sh.mdcommunity.viewmodel;

import dagger.internal.Factory;

public final class PublishArticleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PublishArticleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PublishArticleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization runs once, when create() first touches this holder, and every later
   * caller reuses that single factory.
   */
  private static final class InstanceHolder {
    static final PublishArticleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PublishArticleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
