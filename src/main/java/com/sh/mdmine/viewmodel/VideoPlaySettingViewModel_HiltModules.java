/*
 * Registers VideoPlaySettingViewModel under its class key in two multibinding maps. BindsModule
 * maps the class to the view model, typed as ViewModel. KeyModule maps the same class to true in a
 * Boolean map, so the class counts as a known entry without being built.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VideoPlaySettingViewModel_HiltModules {
  private VideoPlaySettingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VideoPlaySettingViewModel.class)
    public abstract ViewModel binds(VideoPlaySettingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VideoPlaySettingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
