/*
 * Declares two Dagger modules keyed by the MapChatRoomViewModel class: BindsModule binds the view
 * model into a map of ViewModel, and KeyModule adds a true entry under the same key in a boolean
 * map.
 */
package com.sh.mdchat.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapChatRoomViewModel_HiltModules {
  private MapChatRoomViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MapChatRoomViewModel.class)
    public abstract ViewModel binds(MapChatRoomViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MapChatRoomViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
