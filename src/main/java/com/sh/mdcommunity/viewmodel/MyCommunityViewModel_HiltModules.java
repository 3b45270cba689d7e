/*
 * Registers MyCommunityViewModel in two Dagger maps keyed by its class: one maps to the view model
 * itself and one maps to a true flag.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyCommunityViewModel_HiltModules {
  private MyCommunityViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes whatever binding supplies MyCommunityViewModel as a ViewModel map value, without
     * adding any construction logic.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MyCommunityViewModel.class)
    public abstract ViewModel binds(MyCommunityViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so what the map records is only that this key has an entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MyCommunityViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
