/*
 * Registers MapCommentViewModel in Hilt's class-keyed multibinding maps. BindsModule puts its
 * assisted factory, typed as Object, under the ViewModel's class, and KeyModule puts a matching
 * entry into a Boolean map under the same key.
 */
package com.sh.mdmap.viewmodel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapCommentViewModel_HiltModules {
  private MapCommentViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MapCommentViewModel.class)
    public abstract Object bind(MapCommentViewModel.MapCommentViewModelFactory factory);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MapCommentViewModel.class)
    public static boolean provide() {
      // The value is constant, so only the key's presence carries meaning.
      return true;
    }
  }
}
