/*
 * Creates ChannelLoginViewModel instances from a CommonRepository provider. Each get() fetches a
 * repository from the provider and passes it to newInstance. Whether the repository is shared is
 * decided by the provider's scope, not here. newInstance also serves callers that already hold a
 * repository.
 */
package com.sh.zjmsplatform.viewmodel;

import com.sh.commondata.api.common.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChannelLoginViewModel_Factory implements Factory<ChannelLoginViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private ChannelLoginViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public ChannelLoginViewModel get() {
    return newInstance(commonRepositoryProvider.get());
  }

  public static ChannelLoginViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider) {
    return new ChannelLoginViewModel_Factory(commonRepositoryProvider);
  }

  public static ChannelLoginViewModel newInstance(CommonRepository commonRepository) {
    return new ChannelLoginViewModel(commonRepository);
  }
}
