/*
 * Builds MessageCenterViewModel from three Dagger providers held in final fields. create only
 * stores them. Each get calls them in the order common repository, mine repository, saved-state
 * handle, which matches the constructor order used by newInstance. That order is the reverse of
 * the repository order in MapTreasureBoxViewModel_Factory.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessageCenterViewModel_Factory implements Factory<MessageCenterViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so instances come only through create.
   */
  private MessageCenterViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MessageCenterViewModel get() {
    // Every call builds a fresh view model; whether the repositories are shared depends on the
    // providers, not on this factory.
    return newInstance(commonRepositoryProvider.get(), mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MessageCenterViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider,
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MessageCenterViewModel_Factory(commonRepositoryProvider, mineRepositoryProvider, savedStateHandleProvider);
  }

  public static MessageCenterViewModel newInstance(CommonRepository commonRepository,
      MineRepository mineRepository, SavedStateHandle savedStateHandle) {
    return new MessageCenterViewModel(commonRepository, mineRepository, savedStateHandle);
  }
}
