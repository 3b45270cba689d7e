/*
 * Produces DownloadListViewModel from three dependencies: a MineRepository, a CommonRepository and
 * a SavedStateHandle. create() captures one provider per dependency. get() resolves all three
 * providers in constructor order and passes them to newInstance. newInstance calls the
 * constructor, so every get() call yields a new view model built from the current provider values.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadListViewModel_Factory implements Factory<DownloadListViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * The fields are final and set only here, so the provider set is fixed for the life of the
   * factory.
   */
  private DownloadListViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public DownloadListViewModel get() {
    // The three values are read left to right, mineRepository, commonRepository, then
    // savedStateHandle, and their order must stay aligned with the constructor. Because
    // MineRepository and CommonRepository are different types, a swap is caught at compile time.
    return newInstance(mineRepositoryProvider.get(), commonRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static DownloadListViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new DownloadListViewModel_Factory(mineRepositoryProvider, commonRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static construction path for callers that already hold all three dependencies and need no
   * providers.
   */
  public static DownloadListViewModel newInstance(MineRepository mineRepository,
      CommonRepository commonRepository, SavedStateHandle savedStateHandle) {
    return new DownloadListViewModel(mineRepository, commonRepository, savedStateHandle);
  }
}
