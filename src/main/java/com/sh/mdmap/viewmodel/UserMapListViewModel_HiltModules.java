/*
 * Registers UserMapListViewModel by class key in Dagger maps. BindsModule contributes its
 * UserMapListViewModelFactory, typed as Object, because building one needs a user id. KeyModule
 * adds a true marker under the same key.
 */
package com.sh.mdmap.viewmodel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserMapListViewModel_HiltModules {
  private UserMapListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserMapListViewModel.class)
    public abstract Object bind(UserMapListViewModel.UserMapListViewModelFactory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserMapListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
