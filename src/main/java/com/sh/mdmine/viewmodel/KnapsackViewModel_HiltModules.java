/*
 * Places KnapsackViewModel in two Dagger map multibindings under the same lazy class key.
 * KeyModule supplies true, and BindsModule supplies the injected view model typed as ViewModel.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class KnapsackViewModel_HiltModules {
  private KnapsackViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey    (
        KnapsackViewModel.class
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
        KnapsackViewModel.class
    )
    public abstract ViewModel binds(KnapsackViewModel vm);
  }
}
