/*
 * Creates MapCommentPublishViewModel from a MapRepository and a SavedStateHandle, taken from their
 * providers whenever get() runs; create() only keeps the providers, and newInstance() builds from
 * values that are already resolved.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapCommentPublishViewModel_Factory implements Factory<MapCommentPublishViewModel> {
  private final Provider<MapRepository> mapRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private MapCommentPublishViewModel_Factory(Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MapCommentPublishViewModel get() {
    // The repository goes before the handle, as the constructor requires; both providers are asked
    // again on each call, so every call returns a new view model.
    return newInstance(mapRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MapCommentPublishViewModel_Factory create(
      Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MapCommentPublishViewModel_Factory(mapRepositoryProvider, savedStateHandleProvider);
  }

  public static MapCommentPublishViewModel newInstance(MapRepository mapRepository,
      SavedStateHandle savedStateHandle) {
    return new MapCommentPublishViewModel(mapRepository, savedStateHandle);
  }
}
