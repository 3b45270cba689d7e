/*
 * Adds MallOrderListViewModel to two Dagger maps keyed by its class. BindsModule supplies the view
 * model itself as a ViewModel, and KeyModule supplies a true marker under the same key.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MallOrderListViewModel_HiltModules {
  private MallOrderListViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MallOrderListViewModel.class)
    public abstract ViewModel binds(MallOrderListViewModel vm);
  }

  /**
   * Unlike BindsModule, this module has a concrete static provider, so it is final rather than
   * abstract.
   */
  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MallOrderListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
