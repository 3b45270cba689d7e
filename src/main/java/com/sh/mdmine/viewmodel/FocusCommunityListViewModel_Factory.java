/*
 * Creates FocusCommunityListViewModel from a caller-supplied uid plus a MineRepository and a
 * SavedStateHandle drawn from providers. Unlike the other view model factories it does not
 * implement Factory and has no argument-free get(), so it is reached through the
 * FocusCommunityListViewModelFactory implementation, which supplies the uid.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Provider;

public final class FocusCommunityListViewModel_Factory {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private FocusCommunityListViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * The uid is forwarded unchecked, while both providers are queried on each call, so every view
   * model gets whatever instances their scopes yield.
   */
  public FocusCommunityListViewModel get(String uid) {
    return newInstance(uid, mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static FocusCommunityListViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FocusCommunityListViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * The uid comes first, then the two injected objects, matching the constructor's parameter
   * order.
   */
  public static FocusCommunityListViewModel newInstance(String uid, MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new FocusCommunityListViewModel(uid, mineRepository, savedStateHandle);
  }
}
