/*
 * Builds FeedbackHistoryViewModel objects for the Dagger graph. get() fetches a MineRepository and
 * a SavedStateHandle from the two providers and forwards them to newInstance(), which runs the
 * constructor. Because the constructor is private, instances come only from create().
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FeedbackHistoryViewModel_Factory implements Factory<FeedbackHistoryViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private FeedbackHistoryViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public FeedbackHistoryViewModel get() {
    // The providers are consulted on each call, so every new view model gets whatever those
    // providers' scopes return.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static FeedbackHistoryViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FeedbackHistoryViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Skips the providers entirely and validates nothing, so a null argument is passed to the
   * constructor unchanged.
   */
  public static FeedbackHistoryViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new FeedbackHistoryViewModel(mineRepository, savedStateHandle);
  }
}
