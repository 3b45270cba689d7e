/*
 * Produces MapTaskViewModel objects for Dagger. Each get fetches a MapRepository and a
 * SavedStateHandle from the providers given to create and passes them to newInstance, which runs
 * the constructor. The private constructor leaves create as the only entry point.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapTaskViewModel_Factory implements Factory<MapTaskViewModel> {
  private final Provider<MapRepository> mapRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private MapTaskViewModel_Factory(Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MapTaskViewModel get() {
    // Dependencies are fetched again on each call; whether they repeat across ViewModels is up to
    // their binding scope.
    return newInstance(mapRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MapTaskViewModel_Factory create(Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MapTaskViewModel_Factory(mapRepositoryProvider, savedStateHandleProvider);
  }

  public static MapTaskViewModel newInstance(MapRepository mapRepository,
      SavedStateHandle savedStateHandle) {
    return new MapTaskViewModel(mapRepository, savedStateHandle);
  }
}
