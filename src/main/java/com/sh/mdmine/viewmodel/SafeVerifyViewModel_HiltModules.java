/*
 * Adds SafeVerifyViewModel to two Dagger maps under its class key. BindsModule maps the key to the
 * view model typed as ViewModel, and KeyModule maps the same key to true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SafeVerifyViewModel_HiltModules {
  private SafeVerifyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SafeVerifyViewModel.class)
    public abstract ViewModel binds(SafeVerifyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is constant; the entry exists only to record the key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SafeVerifyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
