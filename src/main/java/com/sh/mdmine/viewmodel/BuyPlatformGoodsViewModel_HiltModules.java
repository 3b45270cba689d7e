/*
 * Adds BuyPlatformGoodsViewModel to Dagger's class-keyed multibinding maps. BindsModule maps the
 * class key to the injected view model as a ViewModel value. KeyModule maps the same key to the
 * constant true, and the class name behind the lazy key is stored in the LazyMapKey classes.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BuyPlatformGoodsViewModel_HiltModules {
  private BuyPlatformGoodsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BuyPlatformGoodsViewModel.class)
    public abstract ViewModel binds(BuyPlatformGoodsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BuyPlatformGoodsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
