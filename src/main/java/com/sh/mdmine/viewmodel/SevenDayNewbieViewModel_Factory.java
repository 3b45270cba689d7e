/*
 * Builds SevenDayNewbieViewModel instances from a MineRepository and a SavedStateHandle. create
 * keeps the two providers. Each get asks both providers for a value and hands them to newInstance,
 * which calls the constructor, so every get returns a new view model.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SevenDayNewbieViewModel_Factory implements Factory<SevenDayNewbieViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private SevenDayNewbieViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SevenDayNewbieViewModel get() {
    // The arguments go in constructor order: repository first, then saved state.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static SevenDayNewbieViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SevenDayNewbieViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction path for a caller that already holds both dependencies.
   */
  public static SevenDayNewbieViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new SevenDayNewbieViewModel(mineRepository, savedStateHandle);
  }
}
