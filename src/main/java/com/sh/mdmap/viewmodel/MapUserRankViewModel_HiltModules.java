/*
 * Registers MapUserRankViewModel in Hilt's class-keyed maps. BindsModule binds its assisted
 * factory, typed as Object, rather than the ViewModel itself, since the ViewModel needs a userId.
 * KeyModule adds a constant true under the same class key.
 */
package com.sh.mdmap.viewmodel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapUserRankViewModel_HiltModules {
  private MapUserRankViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MapUserRankViewModel.class)
    public abstract Object bind(MapUserRankViewModel.MapUserRankViewModelFactory factory);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MapUserRankViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
