/*
 * Registers RealNameVerifyViewModel in two Dagger maps keyed by its class. BindsModule maps the
 * key to the view model typed as ViewModel, and KeyModule maps the same key to true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RealNameVerifyViewModel_HiltModules {
  private RealNameVerifyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RealNameVerifyViewModel.class)
    public abstract ViewModel binds(RealNameVerifyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the presence of the key carries meaning here, so the value is fixed at true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RealNameVerifyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
