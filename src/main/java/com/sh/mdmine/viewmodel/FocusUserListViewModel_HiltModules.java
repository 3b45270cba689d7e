/*
 * Registers FocusUserListViewModel with the injector as two class-keyed map entries: its factory,
 * and a true flag marking it as injectable.
 */
package com.sh.mdmine.viewmodel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FocusUserListViewModel_HiltModules {
  private FocusUserListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The factory is bound as Object because the view model needs a category id at creation time,
     * so the injector cannot build it on its own.
     */
    @Binds
    @IntoMap
    @LazyClassKey(FocusUserListViewModel.class)
    public abstract Object bind(FocusUserListViewModel.FocusUserListViewModelFactory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FocusUserListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
