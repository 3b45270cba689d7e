/*
 * Builds RechargeOrderListViewModel objects for Dagger from a MineRepository and a
 * SavedStateHandle. create() captures the two providers, and get() pulls one value from each and
 * passes them to newInstance(), which calls the constructor in the order repository, then saved
 * state.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RechargeOrderListViewModel_Factory implements Factory<RechargeOrderListViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private RechargeOrderListViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * A fresh view model is constructed on every call, since nothing is cached between calls.
   */
  @Override
  public RechargeOrderListViewModel get() {
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Returns a new factory each time rather than a shared one, because each factory holds its own
   * providers.
   */
  public static RechargeOrderListViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new RechargeOrderListViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model directly from ready dependencies, with no providers needed.
   */
  public static RechargeOrderListViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new RechargeOrderListViewModel(mineRepository, savedStateHandle);
  }
}
