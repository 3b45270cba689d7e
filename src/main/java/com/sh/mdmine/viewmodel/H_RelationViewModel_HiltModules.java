/*
 * Enters H_RelationViewModel in Hilt's ViewModel maps under one lazy class key, which BindsModule
 * maps to the instance and KeyModule maps to true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class H_RelationViewModel_HiltModules {
  private H_RelationViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger itself supplies the injected H_RelationViewModel as the ViewModel map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(H_RelationViewModel.class)
    public abstract ViewModel binds(H_RelationViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(H_RelationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
