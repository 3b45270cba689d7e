/*
 * Registers RechargeViewModel under its class key in two Dagger maps. BindsModule maps the key to
 * the view model typed as ViewModel, and KeyModule maps it to true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RechargeViewModel_HiltModules {
  private RechargeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RechargeViewModel.class)
    public abstract ViewModel binds(RechargeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The map value is fixed at true; only the key's presence matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RechargeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
