/*
 * Builds WalletDetailViewModel from a caller-supplied CoinType plus a MineRepository and a
 * CommonRepository taken from the stored providers. Unlike the other view model factories shown,
 * it does not implement Factory, because get() needs an initType argument that the graph itself
 * cannot supply. create() remains the only way to obtain an instance.
 */
package com.sh.mdmine.viewmodel;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.mine.MineRepository;
import com.sh.mdmine.consts.CoinType;

import dagger.internal.Provider;

public final class WalletDetailViewModel_Factory {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private WalletDetailViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  /**
   * initType is passed straight through without any check, so a null value reaches the view model
   * constructor unchanged. The repositories are requested anew on every call.
   */
  public WalletDetailViewModel get(CoinType initType) {
    return newInstance(initType, mineRepositoryProvider.get(), commonRepositoryProvider.get());
  }

  public static WalletDetailViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    return new WalletDetailViewModel_Factory(mineRepositoryProvider, commonRepositoryProvider);
  }

  public static WalletDetailViewModel newInstance(CoinType initType,
      MineRepository mineRepository, CommonRepository commonRepository) {
    return new WalletDetailViewModel(initType, mineRepository, commonRepository);
  }
}
