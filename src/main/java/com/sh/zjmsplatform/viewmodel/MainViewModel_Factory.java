/*
 * Creates MainViewModel instances from a CommonRepository provider. Each get() asks the provider
 * for a repository and passes it to newInstance. Whether the repository is shared depends on the
 * provider's scope. newInstance can be called directly with an existing repository.
 */
package com.sh.zjmsplatform.viewmodel;

import com.sh.commondata.api.common.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private MainViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(commonRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(Provider<CommonRepository> commonRepositoryProvider) {
    return new MainViewModel_Factory(commonRepositoryProvider);
  }

  public static MainViewModel newInstance(CommonRepository commonRepository) {
    return new MainViewModel(commonRepository);
  }
}
