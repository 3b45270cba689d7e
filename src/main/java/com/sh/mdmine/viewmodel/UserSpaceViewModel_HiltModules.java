/*
 * Places UserSpaceViewModel into two maps keyed by its class. BindsModule contributes the view
 * model as a ViewModel, and KeyModule contributes true to a Boolean map of known keys.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserSpaceViewModel_HiltModules {
  private UserSpaceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserSpaceViewModel.class)
    public abstract ViewModel binds(UserSpaceViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserSpaceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
