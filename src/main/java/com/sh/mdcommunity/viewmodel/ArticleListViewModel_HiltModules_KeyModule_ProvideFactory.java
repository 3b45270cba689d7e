/*
 * Provides KeyModule's flag to Dagger as a Boolean factory; create hands back one lazily built
 * shared instance, and get returns the boxed true that provide reads from the module.
 */
package com.sh.mdcommunity.viewmodel;

import dagger.internal.Factory;

public final class ArticleListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArticleListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArticleListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ArticleListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArticleListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
