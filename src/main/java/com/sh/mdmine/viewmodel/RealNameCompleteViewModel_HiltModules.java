/*
 * Registers RealNameCompleteViewModel with Hilt in two maps under a lazy class key. BindsModule
 * maps the view model, and KeyModule maps a boolean.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RealNameCompleteViewModel_HiltModules {
  private RealNameCompleteViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is written because Dagger places the RealNameCompleteViewModel binding into the
     * ViewModel map directly.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RealNameCompleteViewModel.class)
    public abstract ViewModel binds(RealNameCompleteViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The fixed true value adds no data; its entry only signals that this class key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(RealNameCompleteViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
