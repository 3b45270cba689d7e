/*
 * Adds CommissionWithdrawRecordViewModel to two class-keyed maps. The abstract binds method maps
 * the view model to a ViewModel entry, and provide() maps the same key to true in a Boolean map.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommissionWithdrawRecordViewModel_HiltModules {
  private CommissionWithdrawRecordViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommissionWithdrawRecordViewModel.class)
    public abstract ViewModel binds(CommissionWithdrawRecordViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is constant: every lookup under this key yields true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CommissionWithdrawRecordViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
