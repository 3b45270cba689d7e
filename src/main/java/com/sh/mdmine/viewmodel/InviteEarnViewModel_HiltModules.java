/*
 * Registers InviteEarnViewModel under its lazy class key in two Dagger maps. KeyModule supplies
 * true for that key, and BindsModule binds the injected view model as a ViewModel under the same
 * key.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InviteEarnViewModel_HiltModules {
  private InviteEarnViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey    (
        InviteEarnViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey    (
        InviteEarnViewModel.class
    )
    public abstract ViewModel binds(InviteEarnViewModel vm);
  }
}
