/*
 * Contributes BlackUserViewModel to Dagger's class-keyed maps. The abstract BindsModule binds the
 * concrete view model as a ViewModel value, while KeyModule adds a constant true under the same
 * lazy class key. The private constructors keep both holders from being instantiated.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BlackUserViewModel_HiltModules {
  private BlackUserViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BlackUserViewModel.class)
    public abstract ViewModel binds(BlackUserViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BlackUserViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
