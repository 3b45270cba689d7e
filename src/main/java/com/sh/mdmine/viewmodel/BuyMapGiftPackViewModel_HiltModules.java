/*
 * Places BuyMapGiftPackViewModel in two Dagger maps keyed by its class. BindsModule's abstract
 * method maps the key to the injected instance as a ViewModel, and KeyModule's static provide()
 * maps it to true. The key's class name is held as a string by the LazyMapKey companions.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BuyMapGiftPackViewModel_HiltModules {
  private BuyMapGiftPackViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BuyMapGiftPackViewModel.class)
    public abstract ViewModel binds(BuyMapGiftPackViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BuyMapGiftPackViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
