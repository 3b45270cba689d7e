/*
 * Adds HomeRankListViewModel's class key to two Dagger maps. BindsModule maps the key to the
 * HomeRankingListViewModelFactory, typed as Object, and not to a view model, so a ranking type
 * must still be given to obtain one. KeyModule maps the key to true.
 */
package com.sh.mdmain.viewmodel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HomeRankListViewModel_HiltModules {
  private HomeRankListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        HomeRankListViewModel.class
    )
    public abstract Object bind(
        HomeRankListViewModel.HomeRankingListViewModelFactory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        HomeRankListViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
