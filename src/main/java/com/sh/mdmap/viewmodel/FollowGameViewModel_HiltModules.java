/*
 * Registers FollowGameViewModel in two Dagger maps keyed by its class: one binds the instance as a
 * ViewModel, the other maps the same key to true.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FollowGameViewModel_HiltModules {
  private FollowGameViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger supplies the argument from its own binding of FollowGameViewModel, so this abstract
     * method has no body and is never called.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FollowGameViewModel.class)
    public abstract ViewModel binds(FollowGameViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FollowGameViewModel.class)
    public static boolean provide() {
      // The true value only marks that the key is present.
      return true;
    }
  }
}
