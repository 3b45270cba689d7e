/*
 * Registers PushSettingViewModel with Hilt using a lazy class key. BindsModule maps the view
 * model, and KeyModule maps a boolean.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PushSettingViewModel_HiltModules {
  private PushSettingViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The method needs no body, because Dagger maps the PushSettingViewModel binding itself into
     * the ViewModel map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PushSettingViewModel.class)
    public abstract ViewModel binds(PushSettingViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returning true only records that the class key is present in the boolean map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PushSettingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
