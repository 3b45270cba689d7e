/*
 * Registers FriendConversationListViewModel in two Dagger maps under the same lazy class key:
 * BindsModule binds the view model as a ViewModel, built from its own constructor dependencies,
 * and KeyModule binds the key to true.
 */
package com.sh.mdchat.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FriendConversationListViewModel_HiltModules {
  private FriendConversationListViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(FriendConversationListViewModel.class)
    public abstract ViewModel binds(FriendConversationListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(FriendConversationListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
