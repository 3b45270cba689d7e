/*
 * Places ActivityCenterViewModel into Hilt's ViewModel maps. BindsModule binds the class key to
 * the ViewModel, and KeyModule binds it to true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ActivityCenterViewModel_HiltModules {
  private ActivityCenterViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * With no method body, the map value comes from the injected ViewModel parameter.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ActivityCenterViewModel.class)
    public abstract ViewModel binds(ActivityCenterViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ActivityCenterViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
