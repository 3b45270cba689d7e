/*
 * Creates AutoUpdateViewModel instances for the graph from a CommonRepository provider. Each get()
 * fetches a repository from the provider and hands it to newInstance, so whether the repository is
 * shared depends on how the provider is scoped. newInstance can also be called directly with an
 * existing repository.
 */
package com.sh.zjmsplatform.viewmodel;

import com.sh.commondata.api.common.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AutoUpdateViewModel_Factory implements Factory<AutoUpdateViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private AutoUpdateViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public AutoUpdateViewModel get() {
    return newInstance(commonRepositoryProvider.get());
  }

  public static AutoUpdateViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider) {
    return new AutoUpdateViewModel_Factory(commonRepositoryProvider);
  }

  public static AutoUpdateViewModel newInstance(CommonRepository commonRepository) {
    return new AutoUpdateViewModel(commonRepository);
  }
}
