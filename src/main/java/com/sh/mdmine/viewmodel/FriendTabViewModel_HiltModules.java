/*
 * Registers FriendTabViewModel with the injector as two class-keyed map entries: the view model
 * bound as a ViewModel, and a true flag marking it as injectable.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FriendTabViewModel_HiltModules {
  private FriendTabViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the instance directly because building it needs only injected values.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FriendTabViewModel.class)
    public abstract ViewModel binds(FriendTabViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FriendTabViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
