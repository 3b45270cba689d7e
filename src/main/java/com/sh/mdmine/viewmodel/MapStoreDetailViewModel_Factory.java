/*
 * Builds MapStoreDetailViewModel objects for Dagger from three providers that create stores. On
 * each get it resolves a MineRepository, a CommonRepository and a SavedStateHandle and passes them
 * in that order to newInstance. newInstance invokes the constructor, so every get returns a
 * separate view model. newInstance also serves callers that already hold all three objects.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapStoreDetailViewModel_Factory implements Factory<MapStoreDetailViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so a factory can only come from create.
   */
  private MapStoreDetailViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MapStoreDetailViewModel get() {
    // The three providers are called left to right: mine repository, common repository, then
    // handle. If an earlier one throws, the later ones are skipped and nothing is constructed.
    return newInstance(mineRepositoryProvider.get(), commonRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MapStoreDetailViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MapStoreDetailViewModel_Factory(mineRepositoryProvider, commonRepositoryProvider, savedStateHandleProvider);
  }

  public static MapStoreDetailViewModel newInstance(MineRepository mineRepository,
      CommonRepository commonRepository, SavedStateHandle savedStateHandle) {
    // Each call makes a new object, with no caching in this class.
    return new MapStoreDetailViewModel(mineRepository, commonRepository, savedStateHandle);
  }
}
