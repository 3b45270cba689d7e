/*
 * Declares two Dagger modules that both key their entries by the CommentViewModel class. KeyModule
 * puts the constant true into a map under that key. BindsModule puts the view model itself into a
 * map of ViewModel under the same key, so the two maps always gain matching entries.
 */
package com.sh.mwcomment.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommentViewModel_HiltModules {
  private CommentViewModel_HiltModules() {
  }

  /**
   * 以CommentViewModel为key，向map中提供值true
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CommentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  /**
   * 以CommentViewModel为key，把CommentViewModel绑定到ViewModel的map中
   */
  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * A Binds method has no body; Dagger fills it with the CommentViewModel it can already build,
     * typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CommentViewModel.class)
    public abstract ViewModel binds(CommentViewModel vm);
  }
}
