/*
 * Contributes CommonSettingViewModel to two maps keyed by its class. One maps the key to the view
 * model as a ViewModel, and the other maps it to true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommonSettingViewModel_HiltModules {
  private CommonSettingViewModel_HiltModules() {
  }

  /**
   * Abstract module with a private constructor, so it is never instantiated; only its binding
   * declaration is used.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommonSettingViewModel.class)
    public abstract ViewModel binds(CommonSettingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CommonSettingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
