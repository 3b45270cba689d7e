package com.sh.mdmain.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers RecommendV2ViewModel under its class key in two Dagger map multibindings. BindsModule
 * maps the key to the injected view model as a ViewModel, and KeyModule maps the same key to the
 * constant true.
 */
public final class RecommendV2ViewModel_HiltModules {
  private RecommendV2ViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        RecommendV2ViewModel.class
    )
    public abstract ViewModel binds(RecommendV2ViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        RecommendV2ViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
