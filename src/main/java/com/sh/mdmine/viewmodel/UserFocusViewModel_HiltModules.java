/*
 * Adds UserFocusViewModel to two maps keyed by its class. BindsModule contributes the view model
 * as a ViewModel value, and KeyModule contributes true to a Boolean map of known keys.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserFocusViewModel_HiltModules {
  private UserFocusViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserFocusViewModel.class)
    public abstract ViewModel binds(UserFocusViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserFocusViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
