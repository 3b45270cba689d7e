/*
 * Creates LikedMessageListViewModel for Dagger. create captures a mine repository provider and a
 * saved state handle provider. get pulls one value from each and hands them to newInstance, which
 * invokes the constructor.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LikedMessageListViewModel_Factory implements Factory<LikedMessageListViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private LikedMessageListViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * The providers are queried again on every call, so each call returns a separate view model
   * built from current provider results.
   */
  @Override
  public LikedMessageListViewModel get() {
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static LikedMessageListViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new LikedMessageListViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model from already resolved values. The mine repository comes first and the
   * saved state handle second, matching the constructor.
   */
  public static LikedMessageListViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new LikedMessageListViewModel(mineRepository, savedStateHandle);
  }
}
