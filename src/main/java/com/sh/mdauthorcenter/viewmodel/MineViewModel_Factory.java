/*
 * Dagger factory for MineViewModel, which depends on CommonRepository from com.sh.commondata
 * rather than on AuthorCenterRepository, plus a SavedStateHandle. get() reads both providers and
 * hands the values to newInstance() in constructor order.
 */
package com.sh.mdauthorcenter.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MineViewModel_Factory implements Factory<MineViewModel> {
  /**
   * Resolved on each get(); this factory never caches the repository itself.
   */
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private MineViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MineViewModel get() {
    // Yields a new MineViewModel per call; the factory keeps only the two providers.
    return newInstance(commonRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MineViewModel_Factory create(Provider<CommonRepository> commonRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MineViewModel_Factory(commonRepositoryProvider, savedStateHandleProvider);
  }

  public static MineViewModel newInstance(CommonRepository commonRepository,
      SavedStateHandle savedStateHandle) {
    return new MineViewModel(commonRepository, savedStateHandle);
  }
}
