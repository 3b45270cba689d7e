/*
 * Registers H_TaskSignViewModel with Dagger map multibindings in two ways. KeyModule adds the
 * value true under the view model's lazy class key, and BindsModule adds the injected view model
 * itself under that same key.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class H_TaskSignViewModel_HiltModules {
  private H_TaskSignViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey    (
        H_TaskSignViewModel.class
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
        H_TaskSignViewModel.class
    )
    public abstract ViewModel binds(H_TaskSignViewModel vm);
  }
}
