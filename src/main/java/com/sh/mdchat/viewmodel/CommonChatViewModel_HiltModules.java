/*
 * Maps CommonChatViewModel's class key in two Dagger maps: BindsModule stores the view model's
 * factory interface, typed as Object, rather than a view model, since each instance needs a key
 * when it is built; KeyModule maps the same key to true.
 */
package com.sh.mdchat.viewmodel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommonChatViewModel_HiltModules {
  private CommonChatViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(CommonChatViewModel.class)
    public abstract Object bind(CommonChatViewModel.CommonChatViewModelFactory factory);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(CommonChatViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
