/*
 * Builds ResetPasswordViewModel objects for Dagger from a SavedStateHandle and a MineRepository.
 * create() stores the two providers, and get() reads one value from each and passes them to
 * newInstance(). Unlike the sibling factories, the saved state comes first here, matching this
 * constructor.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResetPasswordViewModel_Factory implements Factory<ResetPasswordViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  private ResetPasswordViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MineRepository> mineRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
  }

  /**
   * Each call builds a new view model from fresh provider reads, saved state first.
   */
  @Override
  public ResetPasswordViewModel get() {
    return newInstance(savedStateHandleProvider.get(), mineRepositoryProvider.get());
  }

  public static ResetPasswordViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<MineRepository> mineRepositoryProvider) {
    return new ResetPasswordViewModel_Factory(savedStateHandleProvider, mineRepositoryProvider);
  }

  /**
   * Argument order mirrors the constructor: saved state, then repository.
   */
  public static ResetPasswordViewModel newInstance(SavedStateHandle savedStateHandle,
      MineRepository mineRepository) {
    return new ResetPasswordViewModel(savedStateHandle, mineRepository);
  }
}
