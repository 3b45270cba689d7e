/*
 * Registers MapStoreDetailViewModel in two Dagger maps sharing its class as key. BindsModule maps
 * the key to the view model typed as ViewModel, and KeyModule maps the key to the constant true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapStoreDetailViewModel_HiltModules {
  private MapStoreDetailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body: Dagger fills this entry from the MapStoreDetailViewModel binding, widened to
     * ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MapStoreDetailViewModel.class)
    public abstract ViewModel binds(MapStoreDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MapStoreDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
