/*
 * Registers PlatformMallDetailViewModel with Hilt under a lazy class key in two maps. BindsModule
 * maps the view model itself, while KeyModule maps a boolean value.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlatformMallDetailViewModel_HiltModules {
  private PlatformMallDetailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method has no body because Dagger routes the PlatformMallDetailViewModel
     * binding into the ViewModel map as is.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PlatformMallDetailViewModel.class)
    public abstract ViewModel binds(PlatformMallDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returning true simply records that this class key exists in the boolean map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PlatformMallDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
