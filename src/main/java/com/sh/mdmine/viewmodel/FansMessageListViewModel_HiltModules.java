/*
 * Registers FansMessageListViewModel in two Hilt map multibindings that share one lazy class key:
 * one holds the view model, the other a Boolean marker.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FansMessageListViewModel_HiltModules {
  private FansMessageListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected instance into the ViewModel map under its class key, with no provider
     * body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FansMessageListViewModel.class)
    public abstract ViewModel binds(FansMessageListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is constant; only the key this adds to the Boolean map carries information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FansMessageListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
