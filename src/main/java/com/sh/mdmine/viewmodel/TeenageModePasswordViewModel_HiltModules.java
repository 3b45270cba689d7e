/*
 * Registers TeenageModePasswordViewModel in two Dagger maps under one class key: BindsModule maps
 * the key to the view model as a ViewModel, and KeyModule maps the same key to the constant true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeenageModePasswordViewModel_HiltModules {
  private TeenageModePasswordViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract with no body; Dagger supplies the injected TeenageModePasswordViewModel as the
     * entry's value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TeenageModePasswordViewModel.class)
    public abstract ViewModel binds(TeenageModePasswordViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeenageModePasswordViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
