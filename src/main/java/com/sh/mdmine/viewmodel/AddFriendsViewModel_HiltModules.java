/*
 * Registers AddFriendsViewModel in two Dagger multibinding maps. BindsModule maps the class to the
 * injected instance, typed as ViewModel, and KeyModule maps the same class to true. Both keys are
 * lazy class keys, whose class name the matching LazyMapKey classes record as a string.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddFriendsViewModel_HiltModules {
  private AddFriendsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddFriendsViewModel.class)
    public abstract ViewModel binds(AddFriendsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddFriendsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
