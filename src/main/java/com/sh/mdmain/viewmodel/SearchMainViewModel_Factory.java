/*
 * Builds SearchMainViewModel instances for Dagger. create stores providers for MainRepository and
 * SavedStateHandle. Each get call takes one value from each provider and hands both to
 * newInstance, which calls the constructor.
 */
package com.sh.mdmain.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.main.MainRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchMainViewModel_Factory implements Factory<SearchMainViewModel> {
  private final Provider<MainRepository> mainRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private SearchMainViewModel_Factory(Provider<MainRepository> mainRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SearchMainViewModel get() {
    // Arguments follow the constructor's order, repository first and saved state second. Swapping
    // the two providers would fail to compile, because their types differ. A fresh view model is
    // built on every call.
    return newInstance(mainRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static SearchMainViewModel_Factory create(
      Provider<MainRepository> mainRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SearchMainViewModel_Factory(mainRepositoryProvider, savedStateHandleProvider);
  }

  public static SearchMainViewModel newInstance(MainRepository mainRepository,
      SavedStateHandle savedState) {
    return new SearchMainViewModel(mainRepository, savedState);
  }
}
