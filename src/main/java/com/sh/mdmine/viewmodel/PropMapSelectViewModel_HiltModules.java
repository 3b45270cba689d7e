/*
 * Registers PropMapSelectViewModel with Hilt through two maps sharing one lazy class key: the view
 * model in one, a boolean in the other.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PropMapSelectViewModel_HiltModules {
  private PropMapSelectViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger supplies the implementation and places the PropMapSelectViewModel binding into the
     * ViewModel map unchanged.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PropMapSelectViewModel.class)
    public abstract ViewModel binds(PropMapSelectViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; its entry only marks the class key as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PropMapSelectViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
