/*
 * Adds IMUserSettingPageViewModel to two Dagger multibound maps keyed lazily by its class;
 * BindsModule maps the key to the view model exposed as a ViewModel, and KeyModule maps it to
 * true.
 */
package com.sh.mdchat.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IMUserSettingPageViewModel_HiltModules {
  private IMUserSettingPageViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(IMUserSettingPageViewModel.class)
    public abstract ViewModel binds(IMUserSettingPageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(IMUserSettingPageViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
