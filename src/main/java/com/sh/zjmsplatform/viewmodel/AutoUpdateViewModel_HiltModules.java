/*
 * Adds AutoUpdateViewModel to two maps under a lazy class key. BindsModule binds that key to the
 * view model, typed as ViewModel, and KeyModule binds the same key to the constant true.
 */
package com.sh.zjmsplatform.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AutoUpdateViewModel_HiltModules {
  private AutoUpdateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AutoUpdateViewModel.class)
    public abstract ViewModel binds(AutoUpdateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AutoUpdateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
