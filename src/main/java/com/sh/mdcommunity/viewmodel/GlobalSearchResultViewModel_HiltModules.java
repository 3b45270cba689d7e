/*
 * Defines the Dagger modules that key GlobalSearchResultViewModel lazily by class. BindsModule
 * places the injected view model into a map of ViewModel, and KeyModule places true into a boolean
 * map under the same key.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GlobalSearchResultViewModel_HiltModules {
  private GlobalSearchResultViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GlobalSearchResultViewModel.class)
    public abstract ViewModel binds(GlobalSearchResultViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GlobalSearchResultViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
