/*
 * Registers FansListViewModel in two multibound maps that share its lazy class key. BindsModule
 * adds the view model as a ViewModel, and KeyModule adds true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FansListViewModel_HiltModules {
  private FansListViewModel_HiltModules() {
  }

  @dagger.Module
  @SuppressWarnings({"unchecked", "rawtypes"})
  public abstract static class BindsModule {
    private BindsModule() {
    }

    // Abstract by necessity: @Binds declares that the ViewModel map entry is the injected
    // FansListViewModel itself.
    @Binds
    @IntoMap
    @LazyClassKey(FansListViewModel.class)
    public abstract ViewModel binds(FansListViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FansListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
