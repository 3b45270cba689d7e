/*
 * Dagger factory for AuthorCenterMapDetailViewModel that holds providers for its repository and
 * SavedStateHandle. get() pulls a value from each provider at call time and passes them to
 * newInstance(). Every call therefore yields a new view model built from whatever the providers
 * supply at that moment.
 */
package com.sh.mdauthorcenter.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.mdauthorcenter.api.AuthorCenterRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthorCenterMapDetailViewModel_Factory implements Factory<AuthorCenterMapDetailViewModel> {
  /**
   * Read on each get(), not at construction, so whether repository instances are shared is decided
   * by the provider, not by this factory.
   */
  private final Provider<AuthorCenterRepository> authorCenterRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AuthorCenterMapDetailViewModel_Factory(
      Provider<AuthorCenterRepository> authorCenterRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.authorCenterRepositoryProvider = authorCenterRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AuthorCenterMapDetailViewModel get() {
    // Argument order must stay repository first, then SavedStateHandle, to match the view model
    // constructor.
    return newInstance(authorCenterRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AuthorCenterMapDetailViewModel_Factory create(
      Provider<AuthorCenterRepository> authorCenterRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AuthorCenterMapDetailViewModel_Factory(authorCenterRepositoryProvider, savedStateHandleProvider);
  }

  public static AuthorCenterMapDetailViewModel newInstance(
      AuthorCenterRepository authorCenterRepository, SavedStateHandle savedStateHandle) {
    return new AuthorCenterMapDetailViewModel(authorCenterRepository, savedStateHandle);
  }
}
