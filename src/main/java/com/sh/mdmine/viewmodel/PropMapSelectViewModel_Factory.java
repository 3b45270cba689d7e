/*
 * Builds PropMapSelectViewModel objects for Dagger injection. On each get, the stored providers
 * yield a MineRepository and a SavedStateHandle, which newInstance passes to the constructor, so
 * repeated calls give distinct view models. With the constructor private, create is how the
 * factory is obtained.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PropMapSelectViewModel_Factory implements Factory<PropMapSelectViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private PropMapSelectViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public PropMapSelectViewModel get() {
    // The repository is requested before the saved state handle, and both providers run again on
    // every call.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static PropMapSelectViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new PropMapSelectViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static construction path for callers that already have both dependencies resolved.
   */
  public static PropMapSelectViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new PropMapSelectViewModel(mineRepository, savedStateHandle);
  }
}
