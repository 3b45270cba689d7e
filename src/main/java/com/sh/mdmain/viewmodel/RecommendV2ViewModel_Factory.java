/*
 * Builds RecommendV2ViewModel for Dagger from three stored providers: MainRepository,
 * CommonRepository and SavedStateHandle. On each get it draws one value from each provider, in
 * that order, and hands them to the constructor through newInstance. The create method only stores
 * the providers.
 */
package com.sh.mdmain.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.main.MainRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecommendV2ViewModel_Factory implements Factory<RecommendV2ViewModel> {
  private final Provider<MainRepository> mainRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private RecommendV2ViewModel_Factory(Provider<MainRepository> mainRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public RecommendV2ViewModel get() {
    // Because the providers are queried per call, two view models built at different times can
    // receive different SavedStateHandle or repository objects, depending on what the providers
    // return.
    return newInstance(mainRepositoryProvider.get(), commonRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static RecommendV2ViewModel_Factory create(
      Provider<MainRepository> mainRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RecommendV2ViewModel_Factory(mainRepositoryProvider, commonRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Callers that already hold the repositories and the handle can use this method to skip the
   * providers entirely; argument order must match the constructor: main, common, then saved state.
   */
  public static RecommendV2ViewModel newInstance(MainRepository mainRepository,
      CommonRepository commonRepository, SavedStateHandle savedStateHandle) {
    return new RecommendV2ViewModel(mainRepository, commonRepository, savedStateHandle);
  }
}
