/*
 * Registers MapDetailViewModel in Hilt's class-keyed maps. BindsModule binds the ViewModel itself
 * as a ViewModel under its class, unlike the comment and user-rank ViewModels, which are bound
 * through their factories. KeyModule adds a true entry under the same key.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapDetailViewModel_HiltModules {
  private MapDetailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MapDetailViewModel.class)
    public abstract ViewModel binds(MapDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MapDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
