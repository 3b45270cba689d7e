/*
 * Registers GameHomeViewModel under its class key twice: once as the ViewModel to build, and once
 * with a true marker in a Boolean map.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GameHomeViewModel_HiltModules {
  private GameHomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger fills this map entry from its GameHomeViewModel binding and never calls the method
     * itself.
     */
    @Binds
    @IntoMap
    @LazyClassKey(GameHomeViewModel.class)
    public abstract ViewModel binds(GameHomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GameHomeViewModel.class)
    public static boolean provide() {
      // Only the key matters here; the value is always true.
      return true;
    }
  }
}
