/*
 * Adds AccountCancelApplyViewModel to Hilt's ViewModel maps. BindsModule binds the class key to
 * the injected ViewModel, and KeyModule binds the same key to true, so both maps contain this
 * class.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AccountCancelApplyViewModel_HiltModules {
  private AccountCancelApplyViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AccountCancelApplyViewModel.class)
    public abstract ViewModel binds(AccountCancelApplyViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AccountCancelApplyViewModel.class)
    public static boolean provide() {
      // Only the presence of the key is used; the value is fixed.
      return true;
    }
  }
}
