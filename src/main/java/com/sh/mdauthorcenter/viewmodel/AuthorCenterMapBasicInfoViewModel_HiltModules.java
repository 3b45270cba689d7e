/*
 * Two Dagger modules register AuthorCenterMapBasicInfoViewModel under its class key. BindsModule
 * maps that key to the view model itself, typed as ViewModel. KeyModule maps the same key to true
 * in a separate boolean map.
 */
package com.sh.mdauthorcenter.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AuthorCenterMapBasicInfoViewModel_HiltModules {
  private AuthorCenterMapBasicInfoViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding the concrete type means the map entry is produced by the view model's own injectable
     * constructor.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AuthorCenterMapBasicInfoViewModel.class)
    public abstract ViewModel binds(AuthorCenterMapBasicInfoViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AuthorCenterMapBasicInfoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
