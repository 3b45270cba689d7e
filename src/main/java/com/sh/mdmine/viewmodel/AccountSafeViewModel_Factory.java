/*
 * Produces AccountSafeViewModel for Dagger. The factory holds a MineRepository provider and a
 * SavedStateHandle provider, resolves both inside get(), and passes the results to newInstance(),
 * which calls the constructor.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountSafeViewModel_Factory implements Factory<AccountSafeViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AccountSafeViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AccountSafeViewModel get() {
    // Resolution happens per call, so a ViewModel built later sees what the providers return then.
    // The repository argument is evaluated first.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AccountSafeViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AccountSafeViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  public static AccountSafeViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new AccountSafeViewModel(mineRepository, savedStateHandle);
  }
}
