/*
 * Builds FocusUserListViewModel objects from a category id given by the caller, plus a repository
 * and saved state drawn from injector providers. The Impl class forwards create to get here, and
 * get then calls newInstance.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Provider;

public final class FocusUserListViewModel_Factory {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private FocusUserListViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Both providers are queried on every call, so each view model receives their current values;
   * categoryId is passed through unchanged.
   */
  public FocusUserListViewModel get(String categoryId) {
    return newInstance(categoryId, mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static FocusUserListViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FocusUserListViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Calls the constructor directly, so it can build the view model without any providers.
   */
  public static FocusUserListViewModel newInstance(String categoryId,
      MineRepository mineRepository, SavedStateHandle savedStateHandle) {
    return new FocusUserListViewModel(categoryId, mineRepository, savedStateHandle);
  }
}
