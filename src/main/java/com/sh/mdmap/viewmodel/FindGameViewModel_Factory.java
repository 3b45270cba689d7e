/*
 * Builds FindGameViewModel objects for dependency injection. The factory holds three providers,
 * for CommonRepository, MapRepository and SavedStateHandle. Note that this order differs from
 * AllMapViewModel's factory. get reads every provider at call time and passes the results, in this
 * order, to newInstance, which calls the constructor.
 */
package com.sh.mdmap.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.map.MapRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FindGameViewModel_Factory implements Factory<FindGameViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<MapRepository> mapRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private FindGameViewModel_Factory(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.mapRepositoryProvider = mapRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public FindGameViewModel get() {
    // Providers are read on every call, so each get yields a separate view model instance.
    return newInstance(
        commonRepositoryProvider.get(), mapRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static FindGameViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<MapRepository> mapRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FindGameViewModel_Factory(
        commonRepositoryProvider, mapRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Constructs without providers; swapping the two repository arguments would not compile, because
   * their types differ, but the order must still follow the constructor.
   */
  public static FindGameViewModel newInstance(
      CommonRepository commonRepository,
      MapRepository mapRepository,
      SavedStateHandle savedStateHandle) {
    return new FindGameViewModel(commonRepository, mapRepository, savedStateHandle);
  }
}
