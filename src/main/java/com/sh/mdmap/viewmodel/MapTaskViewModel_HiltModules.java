/*
 * Registers MapTaskViewModel in Hilt's class-keyed maps. BindsModule binds the ViewModel as a
 * ViewModel under its class, and KeyModule adds a constant true under the same key, so the entry's
 * presence is what counts.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapTaskViewModel_HiltModules {
  private MapTaskViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MapTaskViewModel.class)
    public abstract ViewModel binds(MapTaskViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MapTaskViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
