/*
 * Registers MyGameViewModel in Dagger's class-keyed maps. BindsModule puts the view model into the
 * ViewModel map, and KeyModule puts a true marker into a Boolean map. Both entries use the same
 * class key.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyGameViewModel_HiltModules {
  private MyGameViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MyGameViewModel.class)
    public abstract ViewModel binds(MyGameViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MyGameViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
