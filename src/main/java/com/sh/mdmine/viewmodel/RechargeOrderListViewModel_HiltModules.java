/*
 * Adds RechargeOrderListViewModel to two Dagger maps under its class key. BindsModule maps the key
 * to the view model as a ViewModel, and KeyModule maps the same key to true, so both maps share
 * one key per view model.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RechargeOrderListViewModel_HiltModules {
  /**
   * The class is not instantiable; it only groups the two modules.
   */
  private RechargeOrderListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RechargeOrderListViewModel.class)
    public abstract ViewModel binds(RechargeOrderListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RechargeOrderListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
