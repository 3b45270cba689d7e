/*
 * Contributes EnterInvitationCodeLoginViewModel to two multibound maps that share one lazy class
 * key. BindsModule supplies the view model as a ViewModel value, and KeyModule supplies true for
 * the same key.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EnterInvitationCodeLoginViewModel_HiltModules {
  private EnterInvitationCodeLoginViewModel_HiltModules() {
  }

  @dagger.Module
  @SuppressWarnings({"unchecked", "rawtypes"})
  public abstract static class BindsModule {
    private BindsModule() {
    }

    // No implementation is needed: @Binds makes the map value the injected view model instance
    // itself.
    @Binds
    @IntoMap
    @LazyClassKey(EnterInvitationCodeLoginViewModel.class)
    public abstract ViewModel binds(EnterInvitationCodeLoginViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EnterInvitationCodeLoginViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
