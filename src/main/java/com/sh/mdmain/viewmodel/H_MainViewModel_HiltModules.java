/*
 * Registers H_MainViewModel in two Dagger map multibindings keyed by its class. BindsModule maps
 * that key to the injected view model itself, typed as ViewModel, and KeyModule maps the same key
 * to the constant true.
 */
package com.sh.mdmain.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class H_MainViewModel_HiltModules {
  private H_MainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        H_MainViewModel.class
    )
    public abstract ViewModel binds(H_MainViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        H_MainViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
