/*
 * Registers RoomListViewModel's class as a key in two Dagger maps. KeyModule maps it to the
 * constant true. Unlike the other view models, BindsModule maps it to a
 * RoomListViewModel.RoomListViewModelFactory typed as Object, not to the view model itself.
 */
package com.sh.mwgame.viewmodel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RoomListViewModel_HiltModules {
  private RoomListViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RoomListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The value bound under the RoomListViewModel key is the nested factory, so a map lookup
     * yields that factory rather than a ready view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RoomListViewModel.class)
    public abstract Object bind(
            RoomListViewModel.RoomListViewModelFactory factory);
  }
}
