/*
 * Groups two Dagger modules keyed lazily by CommunityFollowPageViewModel. BindsModule offers the
 * injected view model as a ViewModel map value, and KeyModule offers true for the same key, so the
 * class appears in both maps.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommunityFollowPageViewModel_HiltModules {
  private CommunityFollowPageViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommunityFollowPageViewModel.class)
    public abstract ViewModel binds(CommunityFollowPageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CommunityFollowPageViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
