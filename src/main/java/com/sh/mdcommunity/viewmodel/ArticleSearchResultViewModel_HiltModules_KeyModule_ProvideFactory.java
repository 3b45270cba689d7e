/*
 * Serves KeyModule.provide to Dagger as a Boolean factory; create returns a single lazily
 * initialized instance, and get returns the boxed constant true from the module.
 */
package com.sh.mdcommunity.viewmodel;

import dagger.internal.Factory;

public final class ArticleSearchResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ArticleSearchResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ArticleSearchResultViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization on first access builds the one shared factory.
   */
  private static final class InstanceHolder {
    static final ArticleSearchResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ArticleSearchResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
