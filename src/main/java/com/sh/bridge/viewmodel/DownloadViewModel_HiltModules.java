/*
 * Registers DownloadViewModel under a lazy class key in two Dagger maps: BindsModule maps the key
 * to its DownloadViewModelFactory as Object, and KeyModule maps it to true.
 */
package com.sh.bridge.viewmodel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DownloadViewModel_HiltModules {
  /**
   * Never instantiated; only groups the modules.
   */
  private DownloadViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DownloadViewModel.class)
    public abstract Object bind(DownloadViewModel.DownloadViewModelFactory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DownloadViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
