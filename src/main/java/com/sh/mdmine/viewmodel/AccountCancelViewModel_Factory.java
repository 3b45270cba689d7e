/*
 * Supplies AccountCancelViewModel to Dagger. The factory stores providers for MineRepository and
 * SavedStateHandle, and get() draws one value from each and forwards them to newInstance(), which
 * invokes the constructor.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountCancelViewModel_Factory implements Factory<AccountCancelViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AccountCancelViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AccountCancelViewModel get() {
    // Because the providers are read here rather than in the constructor, no dependency is
    // obtained until a ViewModel is actually requested. The repository is fetched before the
    // handle.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AccountCancelViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AccountCancelViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  public static AccountCancelViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new AccountCancelViewModel(mineRepository, savedStateHandle);
  }
}
