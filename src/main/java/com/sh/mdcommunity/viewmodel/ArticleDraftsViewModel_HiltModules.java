/*
 * Places ArticleDraftsViewModel into two Dagger maps keyed lazily by its class; BindsModule
 * supplies the view model itself as a ViewModel value and KeyModule supplies true for the same
 * key, so the class shows up as bound.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArticleDraftsViewModel_HiltModules {
  private ArticleDraftsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ArticleDraftsViewModel.class)
    public abstract ViewModel binds(ArticleDraftsViewModel ViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ArticleDraftsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
