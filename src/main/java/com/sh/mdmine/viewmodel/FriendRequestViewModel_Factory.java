/*
 * Builds a new FriendRequestViewModel on each get call from a repository and saved state, both
 * drawn from injected providers. The static create method wraps the providers, and newInstance
 * lets callers that already hold both values skip the providers entirely.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FriendRequestViewModel_Factory implements Factory<FriendRequestViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private FriendRequestViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public FriendRequestViewModel get() {
    // Both providers are queried on every call, in repository then saved-state order, so each view
    // model gets their current values.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static FriendRequestViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FriendRequestViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Calls the constructor directly, with the arguments in the same order as the constructor's
   * parameters.
   */
  public static FriendRequestViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new FriendRequestViewModel(mineRepository, savedStateHandle);
  }
}
