/*
 * Builds H_FindFriendRecommendViewModel for Dagger from a MineRepository and a SavedStateHandle.
 * create only stores the two providers. Each get call asks both providers for a value, repository
 * first, and hands them to newInstance, which calls the constructor directly. Nothing is cached
 * here, so every get makes a new ViewModel.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class H_FindFriendRecommendViewModel_Factory implements Factory<H_FindFriendRecommendViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private H_FindFriendRecommendViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public H_FindFriendRecommendViewModel get() {
    // Providers are read here rather than in create, so their values are resolved only when a
    // ViewModel is requested.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static H_FindFriendRecommendViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new H_FindFriendRecommendViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  public static H_FindFriendRecommendViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new H_FindFriendRecommendViewModel(mineRepository, savedStateHandle);
  }
}
