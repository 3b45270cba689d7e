/*
 * Builds TeenageModePasswordViewModel instances from a MineRepository and a SavedStateHandle.
 * create stores the two providers. Every get asks each provider for a value and passes both to
 * newInstance, which calls the constructor, so no instance is reused between calls.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TeenageModePasswordViewModel_Factory implements Factory<TeenageModePasswordViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private TeenageModePasswordViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TeenageModePasswordViewModel get() {
    // The arguments must stay in constructor order: repository first, saved state second.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static TeenageModePasswordViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TeenageModePasswordViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction path for a caller that already has both dependencies in hand.
   */
  public static TeenageModePasswordViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new TeenageModePasswordViewModel(mineRepository, savedStateHandle);
  }
}
