/*
 * Creates GameSearchResultViewModel from a MapRepository and a SavedStateHandle, each read from
 * its own provider when get() runs; create() only stores the providers, and newInstance() builds
 * from values the caller already has.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GameSearchResultViewModel_Factory implements Factory<GameSearchResultViewModel> {
  private final Provider<MapRepository> mapRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private GameSearchResultViewModel_Factory(Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public GameSearchResultViewModel get() {
    // The repository comes first and the handle second, matching the constructor; both providers
    // are queried on every call, so each result is a new view model.
    return newInstance(mapRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static GameSearchResultViewModel_Factory create(
      Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new GameSearchResultViewModel_Factory(mapRepositoryProvider, savedStateHandleProvider);
  }

  public static GameSearchResultViewModel newInstance(MapRepository mapRepository,
      SavedStateHandle savedStateHandle) {
    return new GameSearchResultViewModel(mapRepository, savedStateHandle);
  }
}
