/*
 * Builds SearchResultViewModel instances for Dagger. create keeps providers for MainRepository and
 * SavedStateHandle. Each get call pulls one value from each provider and passes them to
 * newInstance, which invokes the constructor directly.
 */
package com.sh.mdmain.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.main.MainRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchResultViewModel_Factory implements Factory<SearchResultViewModel> {
  private final Provider<MainRepository> mainRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private SearchResultViewModel_Factory(Provider<MainRepository> mainRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mainRepositoryProvider = mainRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SearchResultViewModel get() {
    // Repository first, saved state second, matching the constructor. The differing types stop the
    // two providers from being swapped silently. Each call yields a new view model.
    return newInstance(mainRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static SearchResultViewModel_Factory create(
      Provider<MainRepository> mainRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SearchResultViewModel_Factory(mainRepositoryProvider, savedStateHandleProvider);
  }

  public static SearchResultViewModel newInstance(MainRepository mainRepository,
      SavedStateHandle savedState) {
    return new SearchResultViewModel(mainRepository, savedState);
  }
}
