/*
 * Registers CommissionWithdrawApplyViewModel in two maps that share the same class key.
 * BindsModule puts the view model itself into a map of ViewModel, and KeyModule puts true into a
 * map of Boolean.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommissionWithdrawApplyViewModel_HiltModules {
  private CommissionWithdrawApplyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommissionWithdrawApplyViewModel.class)
    public abstract ViewModel binds(CommissionWithdrawApplyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CommissionWithdrawApplyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
