/*
 * Places MapGoodsDetailViewModel in two Dagger maps keyed by its class. BindsModule contributes
 * the instance typed as ViewModel, and KeyModule contributes true under the same class key.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapGoodsDetailViewModel_HiltModules {
  private MapGoodsDetailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body: Dagger reuses the MapGoodsDetailViewModel binding and exposes it as a ViewModel
     * map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MapGoodsDetailViewModel.class)
    public abstract ViewModel binds(MapGoodsDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MapGoodsDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
