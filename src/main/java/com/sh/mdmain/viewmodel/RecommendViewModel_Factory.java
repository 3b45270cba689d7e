/*
 * Builds RecommendViewModel instances for Dagger. create stores a MainRepository provider. Each
 * get call asks that provider for a repository and passes it to newInstance, which calls the
 * constructor.
 */
package com.sh.mdmain.viewmodel;

import com.sh.commondata.api.main.MainRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RecommendViewModel_Factory implements Factory<RecommendViewModel> {
  private final Provider<MainRepository> mainRepositoryProvider;

  private RecommendViewModel_Factory(Provider<MainRepository> mainRepositoryProvider) {
    this.mainRepositoryProvider = mainRepositoryProvider;
  }

  @Override
  public RecommendViewModel get() {
    // A new view model is made on every call; whether the repository behind it is shared depends
    // on the provider given to create.
    return newInstance(mainRepositoryProvider.get());
  }

  public static RecommendViewModel_Factory create(
      Provider<MainRepository> mainRepositoryProvider) {
    return new RecommendViewModel_Factory(mainRepositoryProvider);
  }

  public static RecommendViewModel newInstance(MainRepository mainRepository) {
    return new RecommendViewModel(mainRepository);
  }
}
