/*
 * Builds WalletViewModel instances for the injector. get() takes a MineRepository from the
 * provider on every call and passes it to newInstance, so each call returns a new view model.
 */
package com.sh.mdmine.viewmodel;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WalletViewModel_Factory implements Factory<WalletViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private WalletViewModel_Factory(Provider<MineRepository> mineRepositoryProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
  }

  @Override
  public WalletViewModel get() {
    return newInstance(mineRepositoryProvider.get());
  }

  public static WalletViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider) {
    return new WalletViewModel_Factory(mineRepositoryProvider);
  }

  /**
   * Takes the repository directly instead of through a provider, for callers that already hold
   * one.
   */
  public static WalletViewModel newInstance(MineRepository mineRepository) {
    return new WalletViewModel(mineRepository);
  }
}
