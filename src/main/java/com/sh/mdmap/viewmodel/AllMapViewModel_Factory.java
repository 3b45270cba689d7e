/*
 * Builds AllMapViewModel objects for dependency injection. The factory holds three providers, one
 * each for MapRepository, CommonRepository and SavedStateHandle. When get is called, it asks each
 * provider for a value and passes the three values, in that order, to newInstance, which calls the
 * constructor.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AllMapViewModel_Factory implements Factory<AllMapViewModel> {
  private final Provider<MapRepository> mapRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AllMapViewModel_Factory(
      Provider<MapRepository> mapRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AllMapViewModel get() {
    // Providers are queried anew on each call, so every get returns a fresh view model built with
    // whatever the providers hand back at that moment.
    return newInstance(
        mapRepositoryProvider.get(), commonRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AllMapViewModel_Factory create(
      Provider<MapRepository> mapRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AllMapViewModel_Factory(
        mapRepositoryProvider, commonRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Constructs directly without providers; the parameter order here must match the AllMapViewModel
   * constructor exactly.
   */
  public static AllMapViewModel newInstance(
      MapRepository mapRepository,
      CommonRepository commonRepository,
      SavedStateHandle savedStateHandle) {
    return new AllMapViewModel(mapRepository, commonRepository, savedStateHandle);
  }
}
