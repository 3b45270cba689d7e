/*
 * Produces KnapsackViewModel for Dagger. create stores a mine repository provider and a saved
 * state handle provider. get resolves both and passes them to newInstance, which calls the
 * constructor.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KnapsackViewModel_Factory implements Factory<KnapsackViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private KnapsackViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Each call resolves both providers again and returns a new view model.
   */
  @Override
  public KnapsackViewModel get() {
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static KnapsackViewModel_Factory create(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new KnapsackViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction path with no providers involved. The repository comes before the saved
   * state handle.
   */
  public static KnapsackViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new KnapsackViewModel(mineRepository, savedStateHandle);
  }
}
