/*
 * Builds AuthorMapListViewModel objects for dependency injection. The factory holds two providers,
 * one for MapRepository and one for SavedStateHandle. When get is called, it asks each provider
 * for its current value and hands both, repository first, to newInstance, which calls the
 * constructor.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthorMapListViewModel_Factory implements Factory<AuthorMapListViewModel> {
  private final Provider<MapRepository> mapRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AuthorMapListViewModel_Factory(
      Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AuthorMapListViewModel get() {
    // Each call reads the providers again, so every call returns a new view model rather than a
    // cached one.
    return newInstance(mapRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AuthorMapListViewModel_Factory create(
      Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AuthorMapListViewModel_Factory(mapRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Builds directly from ready instances, skipping the providers; the arguments follow the
   * constructor's order.
   */
  public static AuthorMapListViewModel newInstance(
      MapRepository mapRepository, SavedStateHandle savedStateHandle) {
    return new AuthorMapListViewModel(mapRepository, savedStateHandle);
  }
}
