package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers PrivacySettingViewModel with Hilt's maps using a lazy class key. BindsModule supplies
 * the view model, and KeyModule supplies a boolean marking that key.
 */
public final class PrivacySettingViewModel_HiltModules {
  private PrivacySettingViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger needs no body here; it maps the PrivacySettingViewModel binding into the ViewModel
     * map directly.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PrivacySettingViewModel.class)
    public abstract ViewModel binds(PrivacySettingViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true carries no data of its own; its entry only marks the class key as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PrivacySettingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
