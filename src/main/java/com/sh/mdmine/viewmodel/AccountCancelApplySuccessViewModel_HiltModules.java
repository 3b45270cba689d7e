/*
 * Registers AccountCancelApplySuccessViewModel in Hilt's ViewModel maps under the same class key.
 * BindsModule maps that key to the ViewModel itself, and KeyModule maps it to true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AccountCancelApplySuccessViewModel_HiltModules {
  private AccountCancelApplySuccessViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AccountCancelApplySuccessViewModel.class)
    public abstract ViewModel binds(AccountCancelApplySuccessViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AccountCancelApplySuccessViewModel.class)
    public static boolean provide() {
      // The entry's key is what counts here; its value is the constant true.
      return true;
    }
  }
}
