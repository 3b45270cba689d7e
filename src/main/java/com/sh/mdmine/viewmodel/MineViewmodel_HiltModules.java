/*
 * Dagger modules keyed lazily by MineViewmodel's class: BindsModule contributes it as a ViewModel,
 * and KeyModule contributes a Boolean that is always true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MineViewmodel_HiltModules {
  private MineViewmodel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MineViewmodel.class)
    public abstract ViewModel binds(MineViewmodel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MineViewmodel.class)
    public static boolean provide() {
      return true;
    }
  }
}
