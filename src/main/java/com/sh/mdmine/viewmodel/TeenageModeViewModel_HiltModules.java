/*
 * Places TeenageModeViewModel into two Dagger maps under the same class key: BindsModule provides
 * the view model itself as a ViewModel, and KeyModule provides the constant true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TeenageModeViewModel_HiltModules {
  private TeenageModeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body; Dagger uses the injected TeenageModeViewModel as this map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TeenageModeViewModel.class)
    public abstract ViewModel binds(TeenageModeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TeenageModeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
