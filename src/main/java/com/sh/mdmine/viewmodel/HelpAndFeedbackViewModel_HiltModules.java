/*
 * Adds HelpAndFeedbackViewModel to two Dagger map multibindings under one lazy class key.
 * KeyModule's static provide contributes the constant true, and BindsModule's abstract binds
 * contributes the injected view model instance. Both modules have private constructors, so neither
 * is instantiated.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HelpAndFeedbackViewModel_HiltModules {
  private HelpAndFeedbackViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey    (
        HelpAndFeedbackViewModel.class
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
        HelpAndFeedbackViewModel.class
    )
    public abstract ViewModel binds(HelpAndFeedbackViewModel vm);
  }
}
