/*
 * Creates AppViewModel objects for Dagger by taking a CommonRepository from the stored provider on
 * each get() and passing it to newInstance, which calls the constructor.
 */
package com.sh.bridge.viewmodel;

import com.sh.commondata.api.common.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppViewModel_Factory implements Factory<AppViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private AppViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public AppViewModel get() {
    return newInstance(commonRepositoryProvider.get());
  }

  /**
   * Takes the provider rather than a repository, so nothing is resolved until get() is called.
   */
  public static AppViewModel_Factory create(Provider<CommonRepository> commonRepositoryProvider) {
    return new AppViewModel_Factory(commonRepositoryProvider);
  }

  public static AppViewModel newInstance(CommonRepository commonRepository) {
    return new AppViewModel(commonRepository);
  }
}
