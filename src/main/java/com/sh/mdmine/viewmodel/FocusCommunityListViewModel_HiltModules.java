/*
 * Registers FocusCommunityListViewModel with Hilt's view model maps under one lazy class key,
 * through a binds module and a key module.
 */
package com.sh.mdmine.viewmodel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FocusCommunityListViewModel_HiltModules {
  private FocusCommunityListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the class key to the assisted factory instead of a view model, because construction
     * needs a uid that only the caller has; the value type is therefore Object.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FocusCommunityListViewModel.class)
    public abstract Object bind(FocusCommunityListViewModel.FocusCommunityListViewModelFactory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds true under the same key to the Boolean map, so that map's keys include this view model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FocusCommunityListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
