/*
 * Registers AllMapViewModel in Dagger maps keyed by its class. BindsModule adds the view model
 * itself as a ViewModel entry, and KeyModule adds a constant true Boolean under that same class
 * key.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AllMapViewModel_HiltModules {
  private AllMapViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AllMapViewModel.class)
    public abstract ViewModel binds(AllMapViewModel allMapViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AllMapViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
