/*
 * Creates AccountCoinViewModel objects for Dagger: get() asks the stored CommonRepository provider
 * for a repository on each call and hands it to newInstance, which runs the constructor.
 */
package com.sh.bridge.viewmodel;

import com.sh.commondata.api.common.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountCoinViewModel_Factory implements Factory<AccountCoinViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private AccountCoinViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public AccountCoinViewModel get() {
    // Whether every view model gets the same repository depends on the provider given to create,
    // not on this class.
    return newInstance(commonRepositoryProvider.get());
  }

  public static AccountCoinViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider) {
    return new AccountCoinViewModel_Factory(commonRepositoryProvider);
  }

  public static AccountCoinViewModel newInstance(CommonRepository commonRepository) {
    return new AccountCoinViewModel(commonRepository);
  }
}
