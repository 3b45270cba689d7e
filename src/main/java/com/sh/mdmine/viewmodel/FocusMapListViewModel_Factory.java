/*
 * Builds FocusMapListViewModel objects from a category id given by the caller, plus a repository
 * and saved state taken from injector providers. The Impl class forwards its create call to get
 * here, and get then calls newInstance.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Provider;

public final class FocusMapListViewModel_Factory {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private FocusMapListViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Both providers are asked for values on every call, so each new view model gets whatever they
   * return at that moment; categoryId is passed through unchanged.
   */
  public FocusMapListViewModel get(String categoryId) {
    return newInstance(categoryId, mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static FocusMapListViewModel_Factory create(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FocusMapListViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Calls the constructor directly, so it can build the view model without any providers.
   */
  public static FocusMapListViewModel newInstance(String categoryId, MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new FocusMapListViewModel(categoryId, mineRepository, savedStateHandle);
  }
}
