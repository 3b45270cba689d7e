/*
 * Declares BuyMapGoodsViewModel's map bindings. BindsModule exposes the injected instance as a
 * ViewModel entry, and KeyModule supplies a true entry, both under the same lazy class key. The
 * modules have private constructors because Dagger uses only their abstract and static methods.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BuyMapGoodsViewModel_HiltModules {
  private BuyMapGoodsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BuyMapGoodsViewModel.class)
    public abstract ViewModel binds(BuyMapGoodsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BuyMapGoodsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
