/*
 * Registers PatchLoadViewModel with Hilt's ViewModel map through two Dagger modules that use the
 * same lazy class key. BindsModule maps the key to the injected view model, and KeyModule maps the
 * same key to the constant true.
 */
package com.sh.zjmsplatform.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/** Hilt modules that add PatchLoadViewModel to the ViewModel map. */
public final class PatchLoadViewModel_HiltModules {
  private PatchLoadViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PatchLoadViewModel.class)
    public abstract ViewModel binds(PatchLoadViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PatchLoadViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
