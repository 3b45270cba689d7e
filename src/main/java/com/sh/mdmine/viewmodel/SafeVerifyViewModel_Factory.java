/*
 * Builds SafeVerifyViewModel objects for Dagger from a CommonRepository and a SavedStateHandle.
 * create() captures the two providers, and get() draws one value from each and hands them to
 * newInstance(), which calls the constructor with the common repository first and the saved state
 * second.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SafeVerifyViewModel_Factory implements Factory<SafeVerifyViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private SafeVerifyViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * A new view model is constructed on every call; nothing is cached.
   */
  @Override
  public SafeVerifyViewModel get() {
    return newInstance(commonRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static SafeVerifyViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SafeVerifyViewModel_Factory(commonRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model straight from dependencies already in hand, with no providers involved.
   */
  public static SafeVerifyViewModel newInstance(CommonRepository commonRepository,
      SavedStateHandle savedStateHandle) {
    return new SafeVerifyViewModel(commonRepository, savedStateHandle);
  }
}
