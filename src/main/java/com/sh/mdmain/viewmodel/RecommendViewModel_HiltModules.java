/*
 * Contributes two Dagger multibound map entries keyed lazily by RecommendViewModel.class.
 * KeyModule puts true under that key to mark the class as registered. BindsModule maps the same
 * key to the view model itself, typed as ViewModel.
 */
package com.sh.mdmain.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RecommendViewModel_HiltModules {
  private RecommendViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RecommendViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RecommendViewModel.class)
    public abstract ViewModel binds(RecommendViewModel vm);
  }
}
