/*
 * Builds MapUserRankViewModel objects from a userId passed at call time plus a MapRepository and a
 * SavedStateHandle taken from providers. A caller obtains the factory through create, because the
 * constructor is private, then calls get once per ViewModel.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Provider;

public final class MapUserRankViewModel_Factory {
  private final Provider<MapRepository> mapRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private MapUserRankViewModel_Factory(Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * The caller value goes first and the injected ones follow, matching the constructor; e.g.
   * get("u1") runs new MapUserRankViewModel("u1", repo, handle).
   */
  public MapUserRankViewModel get(String userId) {
    return newInstance(userId, mapRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MapUserRankViewModel_Factory create(
      Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MapUserRankViewModel_Factory(mapRepositoryProvider, savedStateHandleProvider);
  }

  public static MapUserRankViewModel newInstance(String userId, MapRepository mapRepository,
      SavedStateHandle savedStateHandle) {
    return new MapUserRankViewModel(userId, mapRepository, savedStateHandle);
  }
}
