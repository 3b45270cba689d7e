/*
 * Creates MapBasicInfoViewModel from a MapRepository and a SavedStateHandle, taken from their
 * providers each time get() runs; create() only keeps the providers, and newInstance() builds from
 * values that are already resolved.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapBasicInfoViewModel_Factory implements Factory<MapBasicInfoViewModel> {
  private final Provider<MapRepository> mapRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private MapBasicInfoViewModel_Factory(Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MapBasicInfoViewModel get() {
    // The repository is passed before the handle, as the constructor expects; each call queries
    // both providers again and returns a new view model.
    return newInstance(mapRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MapBasicInfoViewModel_Factory create(
      Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MapBasicInfoViewModel_Factory(mapRepositoryProvider, savedStateHandleProvider);
  }

  public static MapBasicInfoViewModel newInstance(MapRepository mapRepository,
      SavedStateHandle savedStateHandle) {
    return new MapBasicInfoViewModel(mapRepository, savedStateHandle);
  }
}
