/*
 * Enters SelectCommunityViewModel in two Dagger maps keyed by its class: one value is the view
 * model typed as ViewModel and the other is a true flag.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SelectCommunityViewModel_HiltModules {
  private SelectCommunityViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the class key to whatever binding supplies SelectCommunityViewModel and adds no
     * construction of its own.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SelectCommunityViewModel.class)
    public abstract ViewModel binds(SelectCommunityViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns true unconditionally, so the entry only marks that this class key is registered.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SelectCommunityViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
