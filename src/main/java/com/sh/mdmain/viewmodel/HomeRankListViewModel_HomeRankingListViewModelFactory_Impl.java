/*
 * Implements HomeRankingListViewModelFactory by sending each create(rankingType) to a held
 * HomeRankListViewModel_Factory. That factory's get adds a MainRepository from its provider and
 * builds the view model.
 */
package com.sh.mdmain.viewmodel;

import com.sh.mdmain.consts.RankingTypeEnum;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class HomeRankListViewModel_HomeRankingListViewModelFactory_Impl implements HomeRankListViewModel.HomeRankingListViewModelFactory {
  private final HomeRankListViewModel_Factory delegateFactory;

  HomeRankListViewModel_HomeRankingListViewModelFactory_Impl(
      HomeRankListViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HomeRankListViewModel create(RankingTypeEnum rankingType) {
    return delegateFactory.get(rankingType);
  }

  /**
   * Both static methods wrap one new implementation in an InstanceFactory, so the returned
   * provider gives back that same object on each get. They differ only in the return type,
   * javax.inject.Provider here and dagger.internal.Provider below.
   */
  public static Provider<HomeRankListViewModel.HomeRankingListViewModelFactory> create(
      HomeRankListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new HomeRankListViewModel_HomeRankingListViewModelFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<HomeRankListViewModel.HomeRankingListViewModelFactory> createFactoryProvider(
      HomeRankListViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new HomeRankListViewModel_HomeRankingListViewModelFactory_Impl(delegateFactory));
  }
}
