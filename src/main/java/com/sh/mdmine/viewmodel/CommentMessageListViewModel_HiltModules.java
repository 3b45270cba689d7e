/*
 * Contributes CommentMessageListViewModel to two Dagger maps under a lazy class key. BindsModule
 * adds the injected instance as a ViewModel value and KeyModule adds true. Neither module can be
 * instantiated, since Dagger only needs the abstract binding method and the static provider
 * method.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommentMessageListViewModel_HiltModules {
  private CommentMessageListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommentMessageListViewModel.class)
    public abstract ViewModel binds(CommentMessageListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CommentMessageListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
