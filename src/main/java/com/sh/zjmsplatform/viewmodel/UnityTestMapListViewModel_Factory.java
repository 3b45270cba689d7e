/*
 * Creates UnityTestMapListViewModel for Dagger from two providers, one for CommonRepository and
 * one for SavedStateHandle. create() stores both providers and get() reads them on every call, so
 * each call builds a new view model. newInstance() lets a caller pass both values directly.
 */
package com.sh.zjmsplatform.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UnityTestMapListViewModel_Factory implements Factory<UnityTestMapListViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private UnityTestMapListViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public UnityTestMapListViewModel get() {
    // Both providers are asked at call time, repository first and saved-state handle second, which
    // matches the constructor's argument order.
    return newInstance(commonRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static UnityTestMapListViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new UnityTestMapListViewModel_Factory(commonRepositoryProvider, savedStateHandleProvider);
  }

  public static UnityTestMapListViewModel newInstance(CommonRepository commonRepository,
      SavedStateHandle savedStateHandle) {
    // No checks are made here; whatever the providers returned goes straight into the constructor.
    return new UnityTestMapListViewModel(commonRepository, savedStateHandle);
  }
}
