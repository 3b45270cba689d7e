/*
 * Adds H_FindFriendRecommendViewModel to Hilt's ViewModel maps under the same lazy class key
 * twice: once bound to the instance, once to the value true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class H_FindFriendRecommendViewModel_HiltModules {
  private H_FindFriendRecommendViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed: Dagger uses the injected H_FindFriendRecommendViewModel as the map value
     * typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(H_FindFriendRecommendViewModel.class)
    public abstract ViewModel binds(H_FindFriendRecommendViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(H_FindFriendRecommendViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
