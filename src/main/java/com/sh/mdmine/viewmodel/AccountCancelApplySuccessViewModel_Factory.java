/*
 * Builds AccountCancelApplySuccessViewModel for Dagger from a MineRepository and a
 * SavedStateHandle. create() stores the two providers without calling them, get() resolves both
 * when it is called, and newInstance() passes the values to the constructor.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountCancelApplySuccessViewModel_Factory implements Factory<AccountCancelApplySuccessViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AccountCancelApplySuccessViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AccountCancelApplySuccessViewModel get() {
    // Providers are asked on every get() call, not when the factory is built. Each ViewModel
    // therefore receives whatever the providers yield at that moment. Java evaluates the arguments
    // left to right, so the repository is resolved before the handle.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AccountCancelApplySuccessViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AccountCancelApplySuccessViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  public static AccountCancelApplySuccessViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new AccountCancelApplySuccessViewModel(mineRepository, savedStateHandle);
  }
}
