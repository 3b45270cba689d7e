/*
 * Registers GameSearchResultViewModel under its class key in two Dagger maps: one maps it to the
 * ViewModel instance, the other maps it to a true marker.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GameSearchResultViewModel_HiltModules {
  private GameSearchResultViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger fills this entry from its own GameSearchResultViewModel binding, so the abstract
     * method has no body and is never invoked.
     */
    @Binds
    @IntoMap
    @LazyClassKey(GameSearchResultViewModel.class)
    public abstract ViewModel binds(GameSearchResultViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GameSearchResultViewModel.class)
    public static boolean provide() {
      // The constant true only signals that the key is present.
      return true;
    }
  }
}
