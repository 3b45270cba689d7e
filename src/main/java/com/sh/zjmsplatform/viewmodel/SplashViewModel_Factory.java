/*
 * Builds SplashViewModel for Dagger: create() stores a repository provider, and each get() asks
 * that provider for a CommonRepository and passes it to the constructor, so every call yields a
 * new view model.
 */
package com.sh.zjmsplatform.viewmodel;

import com.sh.commondata.api.common.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private SplashViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // The repository is fetched on each call, not when the factory is built.
    return newInstance(commonRepositoryProvider.get());
  }

  public static SplashViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider) {
    return new SplashViewModel_Factory(commonRepositoryProvider);
  }

  public static SplashViewModel newInstance(CommonRepository commonRepository) {
    return new SplashViewModel(commonRepository);
  }
}
