/*
 * Builds RealNameVerifyViewModel objects for Dagger from a MineRepository and a SavedStateHandle.
 * create() stores the two providers, and get() asks each provider for a value and hands both to
 * newInstance(), which calls the constructor with the repository first and the saved state second.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RealNameVerifyViewModel_Factory implements Factory<RealNameVerifyViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private RealNameVerifyViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Each call queries both providers again and constructs a new view model; whether the
   * dependencies themselves are shared depends on the providers.
   */
  @Override
  public RealNameVerifyViewModel get() {
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static RealNameVerifyViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RealNameVerifyViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Lets callers build the view model directly when the dependencies are already at hand, without
   * going through providers.
   */
  public static RealNameVerifyViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new RealNameVerifyViewModel(mineRepository, savedStateHandle);
  }
}
