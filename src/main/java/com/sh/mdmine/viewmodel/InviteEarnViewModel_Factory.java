/*
 * Creates InviteEarnViewModel for Dagger from a mine repository provider and a saved state handle
 * provider. create keeps both providers, and get reads one value from each and forwards them to
 * newInstance.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InviteEarnViewModel_Factory implements Factory<InviteEarnViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private InviteEarnViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Every call asks both providers again and builds a new view model, so nothing is cached here.
   */
  @Override
  public InviteEarnViewModel get() {
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static InviteEarnViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new InviteEarnViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Constructs the view model directly from values instead of providers. The mine repository comes
   * first, then the saved state handle.
   */
  public static InviteEarnViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new InviteEarnViewModel(mineRepository, savedStateHandle);
  }
}
