/*
 * Registers SelectHeadViewModel in two Dagger maps keyed by its class. BindsModule maps the key to
 * the view model as a ViewModel, and KeyModule maps the same key to true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SelectHeadViewModel_HiltModules {
  private SelectHeadViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SelectHeadViewModel.class)
    public abstract ViewModel binds(SelectHeadViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; only the key's presence carries meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SelectHeadViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
