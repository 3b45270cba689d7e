/*
 * Registers PropManagementPageViewModel in two class-keyed maps. BindsModule binds the key to the
 * view model as a ViewModel. KeyModule binds the same key to the constant true.
 */
package com.sh.mdauthorcenter.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PropManagementPageViewModel_HiltModules {
  private PropManagementPageViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PropManagementPageViewModel.class)
    public abstract ViewModel binds(PropManagementPageViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PropManagementPageViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
