/*
 * Constructs CommissionWithdrawRecordViewModel instances from a MineRepository and a
 * SavedStateHandle. create() wraps the two providers in a factory. get() pulls a current value
 * from each provider and forwards them to newInstance. newInstance invokes the constructor, so
 * each call yields a distinct view model object.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CommissionWithdrawRecordViewModel_Factory implements Factory<CommissionWithdrawRecordViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private constructor: the only way to build this factory is the static create() method.
   */
  private CommissionWithdrawRecordViewModel_Factory(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CommissionWithdrawRecordViewModel get() {
    // The repository is fetched before the handle, matching the constructor's parameter order.
    // Reordering the arguments here would fail to compile because the two types differ.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static CommissionWithdrawRecordViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CommissionWithdrawRecordViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Usable without providers when both dependencies are already at hand.
   */
  public static CommissionWithdrawRecordViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new CommissionWithdrawRecordViewModel(mineRepository, savedStateHandle);
  }
}
