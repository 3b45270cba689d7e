/*
 * Declares two Dagger modules that register MapChatRoomListViewModel under its class key:
 * BindsModule puts the view model into a map of ViewModel, and KeyModule puts a true marker into a
 * boolean map under that same key.
 */
package com.sh.mdchat.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapChatRoomListViewModel_HiltModules {
  private MapChatRoomListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MapChatRoomListViewModel.class)
    public abstract ViewModel binds(MapChatRoomListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MapChatRoomListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
