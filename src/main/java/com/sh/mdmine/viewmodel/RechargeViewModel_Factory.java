/*
 * Builds RechargeViewModel objects for Dagger from a MineRepository and a CommonRepository, with
 * no SavedStateHandle involved. create() stores both providers, and get() fetches one value from
 * each and passes them to newInstance() in constructor order.
 */
package com.sh.mdmine.viewmodel;

import com.sh.commondata.api.common.CommonRepository;
import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RechargeViewModel_Factory implements Factory<RechargeViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private final Provider<CommonRepository> commonRepositoryProvider;

  private RechargeViewModel_Factory(Provider<MineRepository> mineRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  /**
   * Queries both providers and builds a new view model on each call.
   */
  @Override
  public RechargeViewModel get() {
    return newInstance(mineRepositoryProvider.get(), commonRepositoryProvider.get());
  }

  /**
   * Each call makes a separate factory that keeps the given providers.
   */
  public static RechargeViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider,
      Provider<CommonRepository> commonRepositoryProvider) {
    return new RechargeViewModel_Factory(mineRepositoryProvider, commonRepositoryProvider);
  }

  /**
   * The repository arguments must follow constructor order: the mine repository first, the common
   * repository second.
   */
  public static RechargeViewModel newInstance(MineRepository mineRepository,
      CommonRepository commonRepository) {
    return new RechargeViewModel(mineRepository, commonRepository);
  }
}
