/*
 * Adds BindPhoneViewModel to two Dagger map multibindings under a lazy class key: BindsModule maps
 * it to the view model typed as ViewModel, and KeyModule maps it to the constant true.
 */
package com.sh.bridge.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BindPhoneViewModel_HiltModules {
  /**
   * Never instantiated; only groups the modules.
   */
  private BindPhoneViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BindPhoneViewModel.class)
    public abstract ViewModel binds(BindPhoneViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BindPhoneViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
