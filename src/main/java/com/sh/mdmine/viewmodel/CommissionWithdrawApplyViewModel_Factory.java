/*
 * Builds CommissionWithdrawApplyViewModel from a MineRepository and a SavedStateHandle. create()
 * stores the two providers. Each get() asks both providers for a value and passes them to
 * newInstance, which calls the constructor directly, so every get() call returns a new view model.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CommissionWithdrawApplyViewModel_Factory implements Factory<CommissionWithdrawApplyViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private CommissionWithdrawApplyViewModel_Factory(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CommissionWithdrawApplyViewModel get() {
    // Argument order matches the constructor: repository first, then the saved state handle. Both
    // providers are queried on every call and nothing is cached in this factory.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static CommissionWithdrawApplyViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CommissionWithdrawApplyViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Static entry point that needs no providers, for callers that already hold both dependencies.
   */
  public static CommissionWithdrawApplyViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new CommissionWithdrawApplyViewModel(mineRepository, savedStateHandle);
  }
}
