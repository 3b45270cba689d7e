/*
 * Registers RoomViewModel in two maps, each keyed lazily by its class. BindsModule maps that key
 * to the view model, typed as ViewModel, and KeyModule maps the same key to the constant true.
 */
package com.sh.mwgame.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RoomViewModel_HiltModules {
  private RoomViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RoomViewModel.class)
    public abstract ViewModel binds(RoomViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RoomViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
