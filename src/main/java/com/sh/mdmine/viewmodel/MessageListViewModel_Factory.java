/*
 * Builds MessageListViewModel from a mine-repository provider and a saved-state-handle provider.
 * create stores the two providers. Each get calls them in constructor order and hands the results
 * to newInstance, which can also be used directly.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessageListViewModel_Factory implements Factory<MessageListViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so create is the only way to obtain a factory.
   */
  private MessageListViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MessageListViewModel get() {
    // No result is cached; each call yields a new view model built from whatever the providers
    // return at that moment.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MessageListViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MessageListViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  public static MessageListViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new MessageListViewModel(mineRepository, savedStateHandle);
  }
}
