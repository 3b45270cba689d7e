/*
 * Creates CommissionWithdrawalViewModel objects. The factory keeps providers for MineRepository
 * and SavedStateHandle. On each get() it reads both providers and calls newInstance. newInstance
 * runs the constructor, so repeated get() calls return separate instances that may share the
 * provided dependencies.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CommissionWithdrawalViewModel_Factory implements Factory<CommissionWithdrawalViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private CommissionWithdrawalViewModel_Factory(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Provider values are requested at call time rather than at construction time, so the factory
   * picks up whatever each provider supplies when the view model is built.
   */
  @Override
  public CommissionWithdrawalViewModel get() {
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static CommissionWithdrawalViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CommissionWithdrawalViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Direct constructor call that bypasses the providers; arguments follow the constructor's order.
   */
  public static CommissionWithdrawalViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new CommissionWithdrawalViewModel(mineRepository, savedStateHandle);
  }
}
