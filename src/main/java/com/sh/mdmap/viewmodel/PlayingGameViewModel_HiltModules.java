/*
 * Registers PlayingGameViewModel in Dagger's class-keyed maps. BindsModule contributes the view
 * model to the ViewModel map, and KeyModule contributes a true marker to a Boolean map. Both
 * entries share the PlayingGameViewModel class key.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayingGameViewModel_HiltModules {
  private PlayingGameViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PlayingGameViewModel.class)
    public abstract ViewModel binds(PlayingGameViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlayingGameViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
