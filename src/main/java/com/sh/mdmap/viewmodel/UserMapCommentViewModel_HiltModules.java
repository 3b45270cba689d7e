/*
 * Registers UserMapCommentViewModel by class key in Dagger maps. BindsModule contributes the
 * UserMapCommentViewModelFactory, typed as Object, instead of a view model, because building one
 * needs a file id. KeyModule adds a true marker under the same key.
 */
package com.sh.mdmap.viewmodel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserMapCommentViewModel_HiltModules {
  private UserMapCommentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserMapCommentViewModel.class)
    public abstract Object bind(UserMapCommentViewModel.UserMapCommentViewModelFactory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserMapCommentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
