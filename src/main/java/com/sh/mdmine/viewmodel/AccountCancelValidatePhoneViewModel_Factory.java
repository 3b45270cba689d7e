/*
 * Builds AccountCancelValidatePhoneViewModel for Dagger from a single CommonRepository dependency.
 * create() stores the provider, get() resolves it, and newInstance() runs the constructor, so
 * callers holding a repository can skip the provider.
 */
package com.sh.mdmine.viewmodel;

import com.sh.commondata.api.common.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountCancelValidatePhoneViewModel_Factory implements Factory<AccountCancelValidatePhoneViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private AccountCancelValidatePhoneViewModel_Factory(
      Provider<CommonRepository> commonRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public AccountCancelValidatePhoneViewModel get() {
    // The provider is queried on each call rather than once, so the repository reference is taken
    // when each ViewModel is built.
    return newInstance(commonRepositoryProvider.get());
  }

  public static AccountCancelValidatePhoneViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider) {
    return new AccountCancelValidatePhoneViewModel_Factory(commonRepositoryProvider);
  }

  public static AccountCancelValidatePhoneViewModel newInstance(CommonRepository commonRepository) {
    return new AccountCancelValidatePhoneViewModel(commonRepository);
  }
}
