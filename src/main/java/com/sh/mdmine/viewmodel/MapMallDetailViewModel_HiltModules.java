/*
 * Puts MapMallDetailViewModel into two Dagger maps under one class key. BindsModule maps the key
 * to the instance as a ViewModel, and KeyModule maps the same key to true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapMallDetailViewModel_HiltModules {
  private MapMallDetailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract: Dagger satisfies this map entry with the MapMallDetailViewModel it already knows
     * how to build, upcast to ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MapMallDetailViewModel.class)
    public abstract ViewModel binds(MapMallDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MapMallDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
