/*
 * Builds SelectHeadViewModel objects for Dagger from a MineRepository and a SavedStateHandle.
 * create() stores the providers, and get() reads one value from each and passes them to
 * newInstance(), which calls the constructor with the repository first and the saved state second.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SelectHeadViewModel_Factory implements Factory<SelectHeadViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private SelectHeadViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Each call queries both providers and returns a new view model.
   */
  @Override
  public SelectHeadViewModel get() {
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static SelectHeadViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SelectHeadViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets callers build the view model from ready dependencies without providers.
   */
  public static SelectHeadViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new SelectHeadViewModel(mineRepository, savedStateHandle);
  }
}
