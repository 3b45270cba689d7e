/*
 * Registers DownloadSettingViewModel in two multibound maps under the same lazy class key.
 * BindsModule contributes the view model itself as a ViewModel, and KeyModule contributes the flag
 * true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DownloadSettingViewModel_HiltModules {
  private DownloadSettingViewModel_HiltModules() {
  }

  @dagger.Module
  @SuppressWarnings({"unchecked", "rawtypes"})
  public abstract static class BindsModule {
    private BindsModule() {
    }

    // Left abstract because @Binds only aliases the injected DownloadSettingViewModel to the
    // ViewModel map value type.
    @Binds
    @IntoMap
    @LazyClassKey(DownloadSettingViewModel.class)
    public abstract ViewModel binds(DownloadSettingViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DownloadSettingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
