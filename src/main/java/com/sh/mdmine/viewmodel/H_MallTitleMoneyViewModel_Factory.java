/*
 * Builds H_MallTitleMoneyViewModel for Dagger from a single CommonRepository. create stores the
 * provider. get reads it once per call and passes the result to newInstance, so each get yields a
 * new ViewModel.
 */
package com.sh.mdmine.viewmodel;

import com.sh.commondata.api.common.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class H_MallTitleMoneyViewModel_Factory implements Factory<H_MallTitleMoneyViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private H_MallTitleMoneyViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public H_MallTitleMoneyViewModel get() {
    // The repository is fetched at request time, not when the factory is made.
    return newInstance(commonRepositoryProvider.get());
  }

  public static H_MallTitleMoneyViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider) {
    return new H_MallTitleMoneyViewModel_Factory(commonRepositoryProvider);
  }

  public static H_MallTitleMoneyViewModel newInstance(CommonRepository commonRepository) {
    return new H_MallTitleMoneyViewModel(commonRepository);
  }
}
