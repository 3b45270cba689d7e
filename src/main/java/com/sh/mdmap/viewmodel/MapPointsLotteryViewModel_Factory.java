/*
 * Produces MapPointsLotteryViewModel objects for Dagger. Each get pulls a MapRepository and a
 * SavedStateHandle from the providers stored by create and hands them to newInstance, which calls
 * the constructor. The constructor is private, so create is the only way to build this factory.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapPointsLotteryViewModel_Factory implements Factory<MapPointsLotteryViewModel> {
  private final Provider<MapRepository> mapRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private MapPointsLotteryViewModel_Factory(Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MapPointsLotteryViewModel get() {
    // No caller arguments are needed here, so this type can implement Factory, which the comment
    // and user-rank factories cannot.
    return newInstance(mapRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MapPointsLotteryViewModel_Factory create(
      Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MapPointsLotteryViewModel_Factory(mapRepositoryProvider, savedStateHandleProvider);
  }

  public static MapPointsLotteryViewModel newInstance(MapRepository mapRepository,
      SavedStateHandle savedStateHandle) {
    return new MapPointsLotteryViewModel(mapRepository, savedStateHandle);
  }
}
