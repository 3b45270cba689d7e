/*
 * Declares two Dagger modules that put AccountCoinViewModel into maps under a lazy class key:
 * BindsModule maps the key to the view model typed as ViewModel, and KeyModule maps the same key
 * to true.
 */
package com.sh.bridge.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AccountCoinViewModel_HiltModules {
  /**
   * Never instantiated; the class only groups the two nested modules.
   */
  private AccountCoinViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AccountCoinViewModel.class)
    public abstract ViewModel binds(AccountCoinViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AccountCoinViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
