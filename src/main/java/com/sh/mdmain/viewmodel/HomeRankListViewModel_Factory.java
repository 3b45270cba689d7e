/*
 * Builds HomeRankListViewModel from a ranking type the caller supplies and a MainRepository drawn
 * from the provider it holds. It implements no Factory interface, because its get needs that
 * RankingTypeEnum argument.
 */
package com.sh.mdmain.viewmodel;

import com.sh.commondata.api.main.MainRepository;
import com.sh.mdmain.consts.RankingTypeEnum;

import dagger.internal.Provider;

public final class HomeRankListViewModel_Factory {
  private final Provider<MainRepository> mainRepositoryProvider;

  private HomeRankListViewModel_Factory(Provider<MainRepository> mainRepositoryProvider) {
    this.mainRepositoryProvider = mainRepositoryProvider;
  }

  public HomeRankListViewModel get(RankingTypeEnum rankingType) {
    // The provider is asked for a repository on every call, so each view model pairs its own
    // ranking type with the current repository.
    return newInstance(rankingType, mainRepositoryProvider.get());
  }

  public static HomeRankListViewModel_Factory create(
      Provider<MainRepository> mainRepositoryProvider) {
    return new HomeRankListViewModel_Factory(mainRepositoryProvider);
  }

  public static HomeRankListViewModel newInstance(RankingTypeEnum rankingType,
      MainRepository mainRepository) {
    return new HomeRankListViewModel(rankingType, mainRepository);
  }
}
