/*
 * Registers KnapsackPropListViewModel under its lazy class key in Dagger maps. KeyModule
 * contributes true. BindsModule contributes the view model's KnapsackPropListViewModelFactory,
 * typed as Object rather than ViewModel, because the view model needs a category before it can be
 * built.
 */
package com.sh.mdmine.viewmodel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KnapsackPropListViewModel_HiltModules {
  private KnapsackPropListViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey    (
        KnapsackPropListViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey    (
        KnapsackPropListViewModel.class
    )
    public abstract Object bind(
        KnapsackPropListViewModel.KnapsackPropListViewModelFactory factory);
  }
}
