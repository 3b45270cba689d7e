/*
 * Registers WalletDetailViewModel by class key. BindsModule maps the class to its nested
 * WalletDetailViewModelFactory, typed as Object, so a lookup receives a factory that still needs
 * the CoinType instead of a ready view model. KeyModule maps the class to true.
 */
package com.sh.mdmine.viewmodel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WalletDetailViewModel_HiltModules {
  private WalletDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WalletDetailViewModel.class)
    public abstract Object bind(WalletDetailViewModel.WalletDetailViewModelFactory viewModelFactory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WalletDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
