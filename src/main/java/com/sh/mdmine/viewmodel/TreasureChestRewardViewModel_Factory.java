/*
 * Builds TreasureChestRewardViewModel instances for the injection graph. On every get() it pulls a
 * MineRepository and a SavedStateHandle from the two stored providers and hands them to
 * newInstance. The constructor is private, so create() is the only way to obtain a factory.
 */
package com.sh.mdmine.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TreasureChestRewardViewModel_Factory implements Factory<TreasureChestRewardViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private TreasureChestRewardViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TreasureChestRewardViewModel get() {
    // The providers are queried on each call rather than cached here, so two get() calls can
    // receive different dependency instances, depending on how those dependencies are scoped.
    return newInstance(mineRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static TreasureChestRewardViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TreasureChestRewardViewModel_Factory(mineRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Being static, this lets code that already holds both dependencies build the view model without
   * going through a factory or providers.
   */
  public static TreasureChestRewardViewModel newInstance(MineRepository mineRepository,
      SavedStateHandle savedStateHandle) {
    return new TreasureChestRewardViewModel(mineRepository, savedStateHandle);
  }
}
