/*
 * Registers UserSearchResultViewModel under its class key in two multibinding maps. BindsModule
 * maps the class to the view model as a ViewModel. KeyModule maps the class to true in a Boolean
 * map, so the class can be recognized without creating it.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserSearchResultViewModel_HiltModules {
  private UserSearchResultViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserSearchResultViewModel.class)
    public abstract ViewModel binds(UserSearchResultViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserSearchResultViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
