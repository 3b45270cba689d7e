/*
 * Adds AuthorMapListViewModel to Dagger maps keyed by its class. BindsModule binds the view model
 * as a ViewModel map value, while KeyModule contributes a constant true Boolean under the
 * identical class key.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AuthorMapListViewModel_HiltModules {
  private AuthorMapListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AuthorMapListViewModel.class)
    public abstract ViewModel binds(AuthorMapListViewModel authorMapListViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AuthorMapListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
