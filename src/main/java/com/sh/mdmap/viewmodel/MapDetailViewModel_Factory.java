/*
 * Produces MapDetailViewModel objects for Dagger as a Factory with no call-time arguments. Each
 * get asks four providers for a CommonRepository, a MapRepository, a GameRepository and a
 * SavedStateHandle, then passes them in that order to the constructor through newInstance. The
 * factory itself can only be built through create, because its constructor is private.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.game.GameRepository;
import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapDetailViewModel_Factory implements Factory<MapDetailViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<MapRepository> mapRepositoryProvider;

  private final Provider<GameRepository> gameRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private MapDetailViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider,
      Provider<MapRepository> mapRepositoryProvider,
      Provider<GameRepository> gameRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.gameRepositoryProvider = gameRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MapDetailViewModel get() {
    // Every call goes back to the providers, so whether two ViewModels share a repository depends
    // on how those bindings are scoped, not on this factory.
    return newInstance(commonRepositoryProvider.get(), mapRepositoryProvider.get(), gameRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MapDetailViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<MapRepository> mapRepositoryProvider,
      Provider<GameRepository> gameRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MapDetailViewModel_Factory(commonRepositoryProvider, mapRepositoryProvider, gameRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static, so the same construction can be reached without a factory instance when the four
   * dependencies are already at hand.
   */
  public static MapDetailViewModel newInstance(CommonRepository commonRepository,
      MapRepository mapRepository, GameRepository gameRepository, SavedStateHandle savedStateHandle) {
    return new MapDetailViewModel(commonRepository, mapRepository, gameRepository, savedStateHandle);
  }
}
