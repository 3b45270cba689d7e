/*
 * Builds a new H_ActivityCenterViewModel on each get call from a repository taken from an injected
 * provider; create wraps that provider, and newInstance calls the constructor directly.
 */
package com.sh.mdmine.viewmodel;

import com.sh.commondata.api.mine.MineRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class H_ActivityCenterViewModel_Factory implements Factory<H_ActivityCenterViewModel> {
  private final Provider<MineRepository> mineRepositoryProvider;

  private H_ActivityCenterViewModel_Factory(Provider<MineRepository> mineRepositoryProvider) {
    this.mineRepositoryProvider = mineRepositoryProvider;
  }

  @Override
  public H_ActivityCenterViewModel get() {
    // The provider is asked again on every call, so each view model gets whatever repository it
    // returns at that moment.
    return newInstance(mineRepositoryProvider.get());
  }

  public static H_ActivityCenterViewModel_Factory create(
      Provider<MineRepository> mineRepositoryProvider) {
    return new H_ActivityCenterViewModel_Factory(mineRepositoryProvider);
  }

  /**
   * Callers that already hold a repository can use this method and skip the provider.
   */
  public static H_ActivityCenterViewModel newInstance(MineRepository mineRepository) {
    return new H_ActivityCenterViewModel(mineRepository);
  }
}
