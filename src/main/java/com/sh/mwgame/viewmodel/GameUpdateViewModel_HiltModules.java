/*
 * Adds GameUpdateViewModel's class as a key to two Dagger maps. KeyModule maps it to the constant
 * true, and BindsModule maps it to the view model itself, typed as ViewModel.
 */
package com.sh.mwgame.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GameUpdateViewModel_HiltModules {
  private GameUpdateViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GameUpdateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method has no body; Dagger binds it to the GameUpdateViewModel it already knows
     * how to build.
     */
    @Binds
    @IntoMap
    @LazyClassKey(GameUpdateViewModel.class)
    public abstract ViewModel binds(GameUpdateViewModel vm);
  }
}
