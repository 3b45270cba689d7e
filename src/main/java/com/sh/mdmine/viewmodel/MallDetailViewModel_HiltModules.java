/*
 * Registers MallDetailViewModel in two Dagger maps under the same class key. BindsModule maps the
 * class to the instance typed as ViewModel, and KeyModule maps the class to true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MallDetailViewModel_HiltModules {
  private MallDetailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body: Dagger fills this map entry from the existing MallDetailViewModel binding,
     * exposed as a ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MallDetailViewModel.class)
    public abstract ViewModel binds(MallDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MallDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
