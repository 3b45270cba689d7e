/*
 * Builds AddFriendsViewModel instances for Dagger. create() stores a MineRepository provider and a
 * SavedStateHandle provider. Each get() then pulls one value from each provider and passes both to
 * newInstance, which calls the view model constructor.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddFriendsViewModel_Factory implements Factory<AddFriendsViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so the only way to get an instance is through create().
   */
  private AddFriendsViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AddFriendsViewModel get() {
    // Each call constructs a new view model. The arguments follow the constructor's order,
    // repository first.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AddFriendsViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AddFriendsViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Bypasses the providers, for callers that already hold both arguments.
   */
  public static AddFriendsViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new AddFriendsViewModel(mineRepository, savedStateHandle);
  }
}
