/*
 * Creates MapCommentDetailViewModel from a MapRepository, a CommonRepository and a
 * SavedStateHandle, each read from its own provider when get() runs; create() only stores the
 * three providers, and newInstance() builds from values the caller already holds.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapCommentDetailViewModel_Factory implements Factory<MapCommentDetailViewModel> {
  private final Provider<MapRepository> mapRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private MapCommentDetailViewModel_Factory(Provider<MapRepository> mapRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MapCommentDetailViewModel get() {
    // The arguments follow the constructor's order of map repository, common repository, then
    // handle; swapping the two repositories would not compile because their types differ, and
    // every call queries all three providers again, so each result is a new view model.
    return newInstance(mapRepositoryProvider.get(), commonRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MapCommentDetailViewModel_Factory create(
      Provider<MapRepository> mapRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // The providers are stored without being called, so no dependency is resolved until get().
    return new MapCommentDetailViewModel_Factory(mapRepositoryProvider, commonRepositoryProvider, savedStateHandleProvider);
  }

  public static MapCommentDetailViewModel newInstance(MapRepository mapRepository,
      CommonRepository commonRepository, SavedStateHandle savedStateHandle) {
    return new MapCommentDetailViewModel(mapRepository, commonRepository, savedStateHandle);
  }
}
