/*
 * Builds AuthorCenterTestMapViewModel from one runtime argument plus two injected ones. It does
 * not implement Factory, because the TestMapType must come from the caller through get(type), as
 * the assisted factory adapter supplies it.
 */
package com.sh.mdauthorcenter.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.mdauthorcenter.api.AuthorCenterRepository;

import dagger.internal.Provider;

public final class AuthorCenterTestMapViewModel_Factory {
  /**
   * Both providers are queried on every get(), so each view model gets the values current at its
   * creation.
   */
  private final Provider<AuthorCenterRepository> authorCenterRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AuthorCenterTestMapViewModel_Factory(
      Provider<AuthorCenterRepository> authorCenterRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.authorCenterRepositoryProvider = authorCenterRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * creationParam1 is passed through unchanged, with no null check at this level.
   */
  public AuthorCenterTestMapViewModel get(TestMapType creationParam1) {
    return newInstance(creationParam1, authorCenterRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AuthorCenterTestMapViewModel_Factory create(
      Provider<AuthorCenterRepository> authorCenterRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AuthorCenterTestMapViewModel_Factory(authorCenterRepositoryProvider, savedStateHandleProvider);
  }

  public static AuthorCenterTestMapViewModel newInstance(TestMapType mapType,
      AuthorCenterRepository authorCenterRepository, SavedStateHandle savedStateHandle) {
    return new AuthorCenterTestMapViewModel(mapType, authorCenterRepository, savedStateHandle);
  }
}
