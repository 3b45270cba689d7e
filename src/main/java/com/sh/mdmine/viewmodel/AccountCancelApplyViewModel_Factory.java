/*
 * Creates AccountCancelApplyViewModel instances for Dagger. The factory keeps a MineRepository
 * provider and a SavedStateHandle provider, pulls one value from each in get(), and passes them to
 * newInstance(), which calls the constructor directly.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountCancelApplyViewModel_Factory implements Factory<AccountCancelApplyViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AccountCancelApplyViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AccountCancelApplyViewModel get() {
    // Both dependencies are fetched at call time, so every get() call constructs a separate
    // ViewModel. Resolution order is repository first, then handle.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AccountCancelApplyViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AccountCancelApplyViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  public static AccountCancelApplyViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new AccountCancelApplyViewModel(mineRepository, savedStateHandle);
  }
}
