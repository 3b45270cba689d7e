/*
 * Registers FirstRechargeActivityPageViewModel in two Hilt map multibindings that share one lazy
 * class key: one map holds the view model and the other a Boolean marker.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FirstRechargeActivityPageViewModel_HiltModules {
  private FirstRechargeActivityPageViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model into the ViewModel map under its class key, with no provider
     * method.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FirstRechargeActivityPageViewModel.class)
    public abstract ViewModel binds(FirstRechargeActivityPageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; the information is the presence of this class key in the Boolean map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FirstRechargeActivityPageViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
