/*
 * Makes CommentMessageListViewModel instances for Dagger. create() records a MineRepository
 * provider and a SavedStateHandle provider. Every get() resolves both, in constructor-parameter
 * order, and passes them to newInstance, which performs the constructor call.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CommentMessageListViewModel_Factory implements Factory<CommentMessageListViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private constructor; factories come only from create(), which stores the two providers
   * unchanged.
   */
  private CommentMessageListViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CommentMessageListViewModel get() {
    // No reuse: each call resolves the providers again and returns a new view model.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static CommentMessageListViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CommentMessageListViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Constructs the view model from supplied arguments, leaving the providers out.
   */
  public static CommentMessageListViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new CommentMessageListViewModel(mineRepository, savedStateHandle);
  }
}
