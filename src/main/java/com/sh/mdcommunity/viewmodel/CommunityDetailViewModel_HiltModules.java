/*
 * Declares two Dagger modules for CommunityDetailViewModel, and both add entries to maps keyed
 * lazily by that class. BindsModule puts the assisted factory into its map as an Object, and
 * KeyModule puts a constant true into a boolean map.
 */
package com.sh.mdcommunity.viewmodel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommunityDetailViewModel_HiltModules {
  private CommunityDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommunityDetailViewModel.class)
    public abstract Object bind(CommunityDetailViewModel.CommunityDetailViewModelFactory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CommunityDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
