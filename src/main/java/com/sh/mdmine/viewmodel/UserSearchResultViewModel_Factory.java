/*
 * Creates UserSearchResultViewModel for the injection graph from two stored providers, one for
 * MineRepository and one for SavedStateHandle. get() reads both providers and forwards the values
 * to newInstance. A factory can be obtained only through create(), since the constructor is
 * private.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserSearchResultViewModel_Factory implements Factory<UserSearchResultViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private UserSearchResultViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public UserSearchResultViewModel get() {
    // The providers are read afresh on each call, so every get() produces a separate view model
    // with freshly requested dependencies.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static UserSearchResultViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new UserSearchResultViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static entry point for building the view model from dependencies the caller already holds,
   * with no providers involved.
   */
  public static UserSearchResultViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new UserSearchResultViewModel(mineRepository, savedStateHandle);
  }
}
