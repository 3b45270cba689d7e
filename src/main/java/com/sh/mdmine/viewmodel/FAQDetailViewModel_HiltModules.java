/*
 * Registers FAQDetailViewModel under a single lazy class key in two multibound maps. BindsModule
 * maps the key to the view model, and KeyModule maps it to true.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FAQDetailViewModel_HiltModules {
  private FAQDetailViewModel_HiltModules() {
  }

  @dagger.Module
  @SuppressWarnings({"unchecked", "rawtypes"})
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FAQDetailViewModel.class)
    public abstract ViewModel binds(FAQDetailViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static final class KeyModule {
    private KeyModule() {
    }

    // Static provider of the constant true, so the flag map holds true for this key.
    @Provides
    @IntoMap
    @LazyClassKey(FAQDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
