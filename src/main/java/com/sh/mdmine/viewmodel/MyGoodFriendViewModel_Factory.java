/*
 * Builds MyGoodFriendViewModel from a mine-repository provider and a saved-state-handle provider
 * stored in final fields. create stores them without calling them. Each get resolves both, in
 * constructor order, and passes them to newInstance.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MyGoodFriendViewModel_Factory implements Factory<MyGoodFriendViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, leaving create as the only way to build this factory.
   */
  private MyGoodFriendViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MyGoodFriendViewModel get() {
    // Every call yields a new view model; reuse of the repository or handle is up to the
    // providers.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MyGoodFriendViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MyGoodFriendViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  public static MyGoodFriendViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new MyGoodFriendViewModel(mineRepository, savedStateHandle);
  }
}
