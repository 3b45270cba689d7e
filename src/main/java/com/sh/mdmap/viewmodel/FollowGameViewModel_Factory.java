/*
 * Builds FollowGameViewModel instances for injection: get() takes a CommonRepository from the held
 * provider and passes it to the constructor through newInstance, while create() only wraps the
 * provider.
 */
package com.sh.mdmap.viewmodel;

import com.sh.commondata.api.common.CommonRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FollowGameViewModel_Factory implements Factory<FollowGameViewModel> {
  private final Provider<CommonRepository> commonRepositoryProvider;

  private FollowGameViewModel_Factory(Provider<CommonRepository> commonRepositoryProvider) {
    this.commonRepositoryProvider = commonRepositoryProvider;
  }

  @Override
  public FollowGameViewModel get() {
    // The provider is asked again on each call, and newInstance always uses new, so every call
    // returns a separate view model.
    return newInstance(commonRepositoryProvider.get());
  }

  public static FollowGameViewModel_Factory create(
      Provider<CommonRepository> commonRepositoryProvider) {
    return new FollowGameViewModel_Factory(commonRepositoryProvider);
  }

  public static FollowGameViewModel newInstance(CommonRepository commonRepository) {
    return new FollowGameViewModel(commonRepository);
  }
}
