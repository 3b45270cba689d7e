/*
 * Registers DownloadListViewModel under its class key in two maps. BindsModule supplies the view
 * model as a ViewModel, and KeyModule supplies true as a Boolean under the same key.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DownloadListViewModel_HiltModules {
  private DownloadListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DownloadListViewModel.class)
    public abstract ViewModel binds(DownloadListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This method takes no parameters and has no state, so the contributed entry is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DownloadListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
