/*
 * Registers TreasureChestRewardViewModel under its class key in two multibinding maps. BindsModule
 * maps the class to the view model itself, typed as ViewModel. KeyModule maps the same class to
 * true in a Boolean map, which marks it as a known entry without building it.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TreasureChestRewardViewModel_HiltModules {
  private TreasureChestRewardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TreasureChestRewardViewModel.class)
    public abstract ViewModel binds(TreasureChestRewardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TreasureChestRewardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
