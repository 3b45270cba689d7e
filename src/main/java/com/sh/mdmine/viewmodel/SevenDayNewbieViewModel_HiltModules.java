/*
 * Places SevenDayNewbieViewModel into two Dagger maps under the same class key: BindsModule
 * supplies the view model itself as a ViewModel, and KeyModule supplies the constant true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SevenDayNewbieViewModel_HiltModules {
  private SevenDayNewbieViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract with no body; Dagger uses the injected SevenDayNewbieViewModel as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SevenDayNewbieViewModel.class)
    public abstract ViewModel binds(SevenDayNewbieViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SevenDayNewbieViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
