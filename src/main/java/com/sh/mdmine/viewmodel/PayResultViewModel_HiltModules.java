/*
 * Registers PayResultViewModel with Hilt's view model maps, both keyed lazily by its class.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PayResultViewModel_HiltModules {
  private PayResultViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed: Dagger maps the PayResultViewModel binding itself into the ViewModel map
     * under the class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PayResultViewModel.class)
    public abstract ViewModel binds(PayResultViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true only marks the class key as present in the boolean map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PayResultViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
