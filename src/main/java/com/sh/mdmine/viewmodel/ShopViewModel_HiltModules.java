/*
 * Puts ShopViewModel into two Dagger maps under one class key: BindsModule maps the key to the
 * view model as a ViewModel, and KeyModule maps it to the constant true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ShopViewModel_HiltModules {
  private ShopViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body; Dagger supplies the injected ShopViewModel as the value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ShopViewModel.class)
    public abstract ViewModel binds(ShopViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ShopViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
