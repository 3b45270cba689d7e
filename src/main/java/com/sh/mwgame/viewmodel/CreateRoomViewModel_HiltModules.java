/*
 * Registers CreateRoomViewModel's class as a key in two Dagger maps. KeyModule puts the constant
 * true under it, and BindsModule puts the view model itself, typed as ViewModel.
 */
package com.sh.mwgame.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateRoomViewModel_HiltModules {
  private CreateRoomViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateRoomViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed; Dagger supplies the CreateRoomViewModel it can already construct.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CreateRoomViewModel.class)
    public abstract ViewModel binds(CreateRoomViewModel vm);
  }
}
