/*
 * Registers CommonRoomViewModel under a lazy class key in two Dagger maps: BindsModule maps the
 * key to its CommonRoomViewModelFactory, typed as Object, and KeyModule maps the same key to true.
 */
package com.sh.bridge.viewmodel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommonRoomViewModel_HiltModules {
  /**
   * Never instantiated; only groups the modules.
   */
  private CommonRoomViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommonRoomViewModel.class)
    public abstract Object bind(
        CommonRoomViewModel.CommonRoomViewModelFactory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CommonRoomViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
