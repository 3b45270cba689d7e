/*
 * Registers ArticleListViewModel under a lazy class key in two Dagger maps. The value bound here
 * is ArticleListViewModelFactory, typed as Object, not the view model, which lets callers supply
 * the runtime arguments that create takes; KeyModule maps the same key to true.
 */
package com.sh.mdcommunity.viewmodel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArticleListViewModel_HiltModules {
  private ArticleListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ArticleListViewModel.class)
    public abstract Object bind(ArticleListViewModel.ArticleListViewModelFactory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArticleListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
