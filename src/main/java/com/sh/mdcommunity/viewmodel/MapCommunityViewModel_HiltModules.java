/*
 * Declares two Dagger modules keyed lazily by MapCommunityViewModel. BindsModule puts the injected
 * view model into a ViewModel map, and KeyModule puts the constant true into a boolean map under
 * the same class key.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapCommunityViewModel_HiltModules {
  private MapCommunityViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MapCommunityViewModel.class)
    public abstract ViewModel binds(MapCommunityViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MapCommunityViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
