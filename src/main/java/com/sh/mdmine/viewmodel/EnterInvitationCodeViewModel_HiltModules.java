/*
 * Enters EnterInvitationCodeViewModel into two multibound maps under one lazy class key.
 * BindsModule maps it to the view model instance, and KeyModule maps it to true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EnterInvitationCodeViewModel_HiltModules {
  /**
   * Only the nested modules are used; the private constructor blocks creating this outer holder.
   */
  private EnterInvitationCodeViewModel_HiltModules() {
  }

  @dagger.Module
  @SuppressWarnings({"unchecked", "rawtypes"})
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EnterInvitationCodeViewModel.class)
    public abstract ViewModel binds(EnterInvitationCodeViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EnterInvitationCodeViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
