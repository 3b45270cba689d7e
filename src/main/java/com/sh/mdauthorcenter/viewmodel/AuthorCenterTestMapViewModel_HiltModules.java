/*
 * Registers the test map view model in Hilt's class-keyed maps. BindsModule maps the class key to
 * the assisted factory, typed as Object rather than ViewModel, because the view model needs a
 * TestMapType at creation. KeyModule maps the same key to true.
 */
package com.sh.mdauthorcenter.viewmodel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AuthorCenterTestMapViewModel_HiltModules {
  private AuthorCenterTestMapViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AuthorCenterTestMapViewModel.class)
    public abstract Object bind(AuthorCenterTestMapViewModel.AuthorCenterTestMapViewModelFactory f);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AuthorCenterTestMapViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
