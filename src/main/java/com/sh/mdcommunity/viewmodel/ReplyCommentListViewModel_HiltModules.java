/*
 * Places ReplyCommentListViewModel into two Dagger maps under its class key: one entry is the view
 * model typed as ViewModel and the other is a true flag.
 */
package com.sh.mdcommunity.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReplyCommentListViewModel_HiltModules {
  private ReplyCommentListViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the class key to the existing ReplyCommentListViewModel binding, typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReplyCommentListViewModel.class)
    public abstract ViewModel binds(ReplyCommentListViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The flag is fixed at true, so only the presence of this class key carries meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ReplyCommentListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
