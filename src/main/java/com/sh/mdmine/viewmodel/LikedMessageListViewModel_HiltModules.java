/*
 * Registers LikedMessageListViewModel in two Dagger map multibindings keyed by its lazy class key.
 * KeyModule's provide returns the constant true, and BindsModule's binds contributes the injected
 * view model as a ViewModel. Both module classes have private constructors.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LikedMessageListViewModel_HiltModules {
  private LikedMessageListViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey    (
        LikedMessageListViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey    (
        LikedMessageListViewModel.class
    )
    public abstract ViewModel binds(LikedMessageListViewModel vm);
  }
}
