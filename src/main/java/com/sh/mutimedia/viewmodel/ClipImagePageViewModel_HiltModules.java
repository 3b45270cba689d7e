/*
 * Registers ClipImagePageViewModel with Dagger under a lazy class key. BindsModule maps the key to
 * the injected view model as a ViewModel, and KeyModule maps the same key to a constant true.
 */
package com.sh.mutimedia.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClipImagePageViewModel_HiltModules {
  private ClipImagePageViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ClipImagePageViewModel.class)
    public abstract ViewModel binds(ClipImagePageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClipImagePageViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
