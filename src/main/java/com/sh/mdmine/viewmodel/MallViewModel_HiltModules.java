/*
 * Registers MallViewModel under its class key in two Dagger maps. BindsModule maps the key to the
 * instance as a ViewModel, and KeyModule maps the same key to true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MallViewModel_HiltModules {
  private MallViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding: Dagger supplies the MallViewModel it can already build, cast to ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MallViewModel.class)
    public abstract ViewModel binds(MallViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MallViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
