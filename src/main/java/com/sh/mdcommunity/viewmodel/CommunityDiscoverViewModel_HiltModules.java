/*
 * Declares the Dagger modules that register CommunityDiscoverViewModel by a lazy class key.
 * BindsModule binds the view model itself into a map of ViewModel values, and KeyModule adds a
 * constant true under the same key.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommunityDiscoverViewModel_HiltModules {
  private CommunityDiscoverViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommunityDiscoverViewModel.class)
    public abstract ViewModel binds(CommunityDiscoverViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CommunityDiscoverViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
